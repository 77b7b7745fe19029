/*
 * Mirrors a checkbox's checked state into AppSettings.keepScreenOn on every change; the stored
 * settings activity is never read.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

class ScreenOnCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    ScreenOnCheckListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the static AppSettings.keepScreenOn changes; nothing here stores the value
        // elsewhere.
        AppSettings.keepScreenOn = isChecked;
    }
}
