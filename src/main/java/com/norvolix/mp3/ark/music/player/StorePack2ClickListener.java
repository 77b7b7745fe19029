/*
 * Opens BgsSelectionActivity for background pack "2" from the store. It passes the pack list with
 * a fromStore flag, and labels the button by whether AppSettings.unlockedPacks contains "2".
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;

class StorePack2ClickListener implements View.OnClickListener {
    final StoreMainActivity activity;

    StorePack2ClickListener(StoreMainActivity storeActivity) {
        activity = storeActivity;
    }

    public void onClick(View v) {
        // The list lives on the activity and is reused, so it is cleared to hold only this pack.
        activity.packsToView.clear();
        activity.packsToView.add("2");
        Intent i = new Intent(activity, BgsSelectionActivity.class);
        i.putStringArrayListExtra("bgPacksToView", activity.packsToView);
        i.putExtra("fromStore", true);
        if (AppSettings.unlockedPacks.contains("2")) {
            i.putExtra("buttonString", "set as background");
        } else {
            i.putExtra("buttonString", "Buy this pack");
        }
        activity.startActivity(i);
    }
}
