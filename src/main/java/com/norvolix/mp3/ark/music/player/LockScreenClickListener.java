/*
 * Click handler for a SettingsMainActivity view that flips activity.fullAlbumArtCheckBox, so a tap
 * anywhere on that view acts like a tap on the box.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class LockScreenClickListener implements android.view.View.OnClickListener {
    final SettingsMainActivity activity;

    LockScreenClickListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onClick(View view) {
        // Inverts the box. When the state changes, setChecked notifies the box's
        // OnCheckedChangeListener, if one is attached.
        if (this.activity.fullAlbumArtCheckBox.isChecked()) {
            this.activity.fullAlbumArtCheckBox.setChecked(false);
        } else {
            this.activity.fullAlbumArtCheckBox.setChecked(true);
        }
    }
}
