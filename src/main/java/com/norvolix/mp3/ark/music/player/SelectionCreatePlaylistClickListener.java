/*
 * Connects a view to PlayListSelectionTest.showCreatePlaylistDialog. The selection screen builds
 * and shows the dialog itself, and this listener keeps no state besides that reference.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * A click opens the create-playlist dialog on the selection screen.
 */
class SelectionCreatePlaylistClickListener implements View.OnClickListener {
    final PlayListSelectionTest selectionScreen;

    SelectionCreatePlaylistClickListener(PlayListSelectionTest fragment) {
        selectionScreen = fragment;
    }

    @Override
    public void onClick(View v) {
        selectionScreen.showCreatePlaylistDialog();
    }
}
