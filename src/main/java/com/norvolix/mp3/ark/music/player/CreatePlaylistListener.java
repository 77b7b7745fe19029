/*
 * Positive button handler of the create-playlist prompt: it reads the typed name, then either
 * creates the playlist and reloads the playlist list, or warns and reopens the prompt when the
 * name is blank.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class CreatePlaylistListener implements DialogInterface.OnClickListener {

    final EditText input;
    final PlaylistsFragment owner;

    CreatePlaylistListener(PlaylistsFragment fragment, EditText input) {
        this.owner = fragment;
        this.input = input;
    }


    @Override
    public void onClick(DialogInterface dialog,int id) {
        String playlistName = input.getText().toString();

        // If the length of the input string is 0, i.e. empty, then Toast a message saying so
        if (playlistName.trim().length() > 0) {
            MusicUtils.createPlaylist(playlistName, owner.getActivity());
            owner.setupPlaylists(owner.rootView);
        } else {
            Toast.makeText(owner.getActivity(), R.string.playlist_empty_warning_toast, Toast.LENGTH_SHORT).show();
            owner.showCreatePlaylistDialog();
        }
    }
}
