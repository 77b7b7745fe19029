package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

class SettingsFlagOListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsFlagOListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the static AppSettings.firstOptionEnabled changes; nothing here stores the value
        // elsewhere.
        AppSettings.firstOptionEnabled = isChecked;
    }
}
