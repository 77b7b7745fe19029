package com.norvolix.mp3.ark.music.player;

/**
 * This only resets the selection before closing the alert. The data warning setting is left
 * untouched.
 */
class ClearSelectionDismissListener implements cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
    final SendAnywhereActivity activity;

    ClearSelectionDismissListener(SendAnywhereActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog mAlert) {
        activity.adapter.clearSelection();
        mAlert.dismissWithAnimation();
    }
}
