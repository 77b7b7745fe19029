/*
 * Keeps the push notification setting in step with its checkbox: each change stores the new state
 * in AppSettings and updates the OneSignal subscription to match.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.CompoundButton;

class PushNotificationCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingsMainActivity activity;

    PushNotificationCheckListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The same checked state is stored and then passed to com.onesignal.OneSignal.setSubscription on every change,
        // in that order.
        AppSettings.receivePushNotification = isChecked;
        com.onesignal.OneSignal.setSubscription(isChecked);
    }
}
