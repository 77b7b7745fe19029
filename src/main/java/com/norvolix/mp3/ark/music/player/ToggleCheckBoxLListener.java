package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ToggleCheckBoxLListener implements android.view.View.OnClickListener {
    final SettingsMainActivity activity;

    ToggleCheckBoxLListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        // Inverts the box. When the state changes, setChecked notifies the box's
        // OnCheckedChangeListener, if one is attached, as a direct tap would.
        if (this.activity.secondToggleBox.isChecked()) {
            this.activity.secondToggleBox.setChecked(false);
        } else {
            this.activity.secondToggleBox.setChecked(true);
        }
    }
}
