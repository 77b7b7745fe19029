/*
 * Positive-button handler for BgsSelectionActivity's prompt: it starts StoreMainActivity and then
 * finishes the selection screen.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * YES on the "no backgrounds owned" prompt: opens the store in place of the selection screen.
 */
class StoreYesListener implements DialogInterface.OnClickListener {
    final BgsSelectionActivity activity;

    StoreYesListener(BgsSelectionActivity bgsSelectionActivity) {
        activity = bgsSelectionActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, StoreMainActivity.class));
        // Finishing removes the selection screen from the back stack, so pressing back in the
        // store does not return to it.
        activity.finish();
    }
}
