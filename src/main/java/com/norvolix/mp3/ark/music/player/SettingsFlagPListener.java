package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

class SettingsFlagPListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsFlagPListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the static AppSettings.secondOptionEnabled changes; nothing here stores the value
        // elsewhere.
        AppSettings.secondOptionEnabled = isChecked;
    }
}
