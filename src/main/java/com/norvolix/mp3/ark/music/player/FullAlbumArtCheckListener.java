/*
 * Checked-change listener for a SettingsMainActivity box. It fires on taps and also on setChecked
 * calls that change the state, and copies the new value into a static flag.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

class FullAlbumArtCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    FullAlbumArtCheckListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the static AppSettings.fullLockScreenAlbumArt changes; nothing here stores the value
        // elsewhere.
        AppSettings.fullLockScreenAlbumArt = isChecked;
    }
}
