/*
 * Negative-button handler for PlayListSelectionTest's create-playlist dialog. cancel() closes the
 * dialog and notifies its cancel listener, if one is set.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * Cancels the dialog. The stored screen is not used here.
 */
class SelectionCreatePlaylistCancelListener implements DialogInterface.OnClickListener {
    final PlayListSelectionTest selectionScreen;

    SelectionCreatePlaylistCancelListener(PlayListSelectionTest fragment) {
        selectionScreen = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
