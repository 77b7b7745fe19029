package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * No-button handler. It only closes the dialog, so nothing is deleted.
 */
class CancelDialogListener5 implements DialogInterface.OnClickListener {
    final SongsActionModeCallback owner;

    CancelDialogListener5(SongsActionModeCallback callback) {
        owner = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
