/*
 * cancel() closes the dialog and also notifies any OnCancelListener set on it. The which argument
 * is ignored, so any button wired here just closes the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * Closes the rename-playlist dialog without renaming.
 */
class EditPlaylistCancelListener implements DialogInterface.OnClickListener {

    final PlaylistListAdapter adapter;

    EditPlaylistCancelListener(PlaylistListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
