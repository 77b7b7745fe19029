/*
 * Handles the confirm button of the new-playlist dialog. It stores the typed name on the selection
 * screen. A non-blank name creates the playlist and reloads the list; a blank name shows a warning
 * and opens the dialog again.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class PlaylistSaveListener implements DialogInterface.OnClickListener {
    final PlayListSelectionTest selectionScreen;
    final EditText nameInput;

    PlaylistSaveListener(PlayListSelectionTest fragment, EditText editText) {
        selectionScreen = fragment;
        nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String tempPlaylistName = nameInput.getText().toString();
        selectionScreen.pendingName = tempPlaylistName;
        // Trimming makes a name of only spaces, such as "   ", count as empty.
        if (selectionScreen.pendingName.trim().length() > 0) {
            selectionScreen.createPlaylist(selectionScreen.pendingName);
            selectionScreen.loadPlaylists();
        } else {
            Toast.makeText(selectionScreen, R.string.playlist_empty_warning_toast,
                    Toast.LENGTH_SHORT).show();
            selectionScreen.showCreatePlaylistDialog();
        }
    }
}
