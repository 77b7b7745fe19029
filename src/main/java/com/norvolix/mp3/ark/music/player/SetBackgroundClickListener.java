package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.View;

class SetBackgroundClickListener
    implements android.view.View.OnClickListener
{
    final SettingsMainActivity owner;

    SetBackgroundClickListener(SettingsMainActivity settingsmainactivity)
    {
        owner = settingsmainactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(owner, BgsSelectionActivity.class);
        // BgsSelectionActivity receives the packs in AppSettings.unlockedPacks, the button label
        // to show, and fromStore set to false.
        intent.putStringArrayListExtra("bgPacksToView", AppSettings.unlockedPacks);
        intent.putExtra("buttonString", "set as background");
        intent.putExtra("fromStore", false);
        owner.startActivity(intent);
    }
}
