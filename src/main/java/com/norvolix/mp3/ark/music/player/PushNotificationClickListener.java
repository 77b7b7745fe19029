/*
 * Lets a click on the whole push notification control flip owner's pushNotificationCheckBox;
 * setChecked then fires any change listener registered on that box.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class PushNotificationClickListener
    implements android.view.View.OnClickListener
{
    final SettingsMainActivity owner;

    PushNotificationClickListener(SettingsMainActivity settingsmainactivity)
    {
        owner = settingsmainactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Inverts pushNotificationCheckBox on every click, so the whole control toggles it.
        if(owner.pushNotificationCheckBox.isChecked())
            owner.pushNotificationCheckBox.setChecked(false);
        else
            owner.pushNotificationCheckBox.setChecked(true);
    }
}
