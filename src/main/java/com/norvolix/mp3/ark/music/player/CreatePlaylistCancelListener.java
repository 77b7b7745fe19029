/*
 * Negative-button handler. cancel() closes the dialog and, unlike dismiss(), also notifies any
 * OnCancelListener set on it; the button id is ignored.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * Closes the create-playlist dialog without creating a playlist.
 */
class CreatePlaylistCancelListener implements DialogInterface.OnClickListener {

    final PlaylistsFragment owner;

    CreatePlaylistCancelListener(PlaylistsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog,int id) {
        dialog.cancel();
    }
}
