/*
 * Checked-change listener for a SettingsMainActivity box. It fires for taps and for setChecked
 * calls that change the state alike, and copies the new state into a static AppSettings flag.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

class FloatingLyricsCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    FloatingLyricsCheckListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the static AppSettings.floatingLyricsShow changes; nothing here stores the value
        // elsewhere.
        AppSettings.floatingLyricsShow = isChecked;
    }
}
