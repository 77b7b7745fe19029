/*
 * Negative button handler for the delete-confirmation dialog built in TrackActionModeCallback; it
 * only cancels the dialog and leaves the selected tracks untouched.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final TrackActionModeCallback callback;

    CancelDeleteListener(TrackActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog,int id) {
        dialog.cancel();
    }
}
