/*
 * Click handler that flips SettingsMainActivity.screenOnCheckBox. When ScreenOnCheckListener is
 * that box's listener, the flip also reaches AppSettings.keepScreenOn, so a click and a direct tap
 * on the box end in the same state.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ScreenOnClickListener implements android.view.View.OnClickListener {
    final SettingsMainActivity activity;

    ScreenOnClickListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        // Inverts the box. When the state changes, setChecked notifies the box's
        // OnCheckedChangeListener, if one is attached, as a direct tap would.
        if (this.activity.screenOnCheckBox.isChecked()) {
            this.activity.screenOnCheckBox.setChecked(false);
        } else {
            this.activity.screenOnCheckBox.setChecked(true);
        }
    }
}
