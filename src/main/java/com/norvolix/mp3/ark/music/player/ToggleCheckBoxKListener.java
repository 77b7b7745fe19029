package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ToggleCheckBoxKListener implements android.view.View.OnClickListener {
    final SettingsMainActivity activity;

    ToggleCheckBoxKListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        // Inverts the box. When the state changes, setChecked notifies the box's
        // OnCheckedChangeListener, if one is attached.
        if (this.activity.firstToggleBox.isChecked()) {
            this.activity.firstToggleBox.setChecked(false);
        } else {
            this.activity.firstToggleBox.setChecked(true);
        }
    }
}
