package com.norvolix.mp3.ark.music.player;

/**
 * After the data warning is dismissed, this turns the warning off for good and starts the
 * receive of the linked key.
 */
class DataWarningDismissListener implements cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
    final SendAnywhereActivity activity;

    DataWarningDismissListener(SendAnywhereActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog myAlert) {
        // The flag is cleared before the save call, so a save that reads AppSettings stores false.
        AppSettings.showDataWarning = false;
        MusicUtils.savePushNotificationSetting(activity);
        activity.session.startReceiving();
        myAlert.dismissWithAnimation();
    }
}
