package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

class SettingsFlagQListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    SettingsFlagQListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the static AppSettings.thirdOptionEnabled changes; nothing here stores the value
        // elsewhere.
        AppSettings.thirdOptionEnabled = isChecked;
    }
}
