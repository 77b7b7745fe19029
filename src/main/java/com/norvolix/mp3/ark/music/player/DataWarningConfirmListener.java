/*
 * Confirm button of a SweetAlertDialog opened by SendAnywhereActivity. It reaches the activity's
 * session field to start the transfer.
 */
package com.norvolix.mp3.ark.music.player;

/**
 * This only starts the receive of the linked key before closing the alert. The data warning
 * setting is left untouched.
 */
class DataWarningConfirmListener implements cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
    final SendAnywhereActivity activity;

    DataWarningConfirmListener(SendAnywhereActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog mAlert) {
        // Receiving starts before the alert's dismiss animation, without waiting for the alert to
        // close.
        activity.session.startReceiving();
        mAlert.dismissWithAnimation();
    }
}
