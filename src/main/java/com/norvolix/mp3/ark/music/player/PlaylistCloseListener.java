package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * A click opens the create-playlist dialog on the selection screen.
 */
class PlaylistCloseListener implements View.OnClickListener {
    final PlayListSelectionTest selectionScreen;

    PlaylistCloseListener(PlayListSelectionTest fragment) {
        selectionScreen = fragment;
    }

    @Override
    public void onClick(View v) {
        selectionScreen.showCreatePlaylistDialog();
    }
}
