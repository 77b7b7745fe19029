/*
 * Negative-button handler for the delete dialog of SongsActionModeCallback; the callback reference
 * is held but not read here.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * No-button handler. It only closes the dialog, so nothing is deleted.
 */
class SongsDeleteCancelListener implements DialogInterface.OnClickListener {
    final SongsActionModeCallback owner;

    SongsDeleteCancelListener(SongsActionModeCallback callback) {
        owner = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
