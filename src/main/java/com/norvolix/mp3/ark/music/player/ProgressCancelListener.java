/*
 * When the load dialog is cancelled, clears keepLoading so progress callbacks return false, and
 * sets loadCancelled.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final RingdroidEditActivity activity;

    ProgressCancelListener(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.keepLoading = false;
        activity.loadCancelled = true;
    }
}
