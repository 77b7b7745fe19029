/*
 * Holds the dialog's EditText, the edited PlaylistItem and its media store id. It updates the
 * static PlaylistListAdapter.playlists list that the adapter shows.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * OK button of the rename-playlist dialog: a blank name is refused and the dialog shown again, as
 * when creating; otherwise the playlist is renamed in the media store and its row replaced.
 */
class EditPlaylistSaveListener implements DialogInterface.OnClickListener {

    final PlaylistListAdapter adapter;
    final EditText nameInput;
    final Activity activity;
    final PlaylistItem item;
    final Long id;

    EditPlaylistSaveListener(PlaylistListAdapter adapter, EditText nameInput, Activity activity, PlaylistItem item, Long id) {
        this.adapter = adapter;
        this.nameInput = nameInput;
        this.activity = activity;
        this.item = item;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString();
        // trim is used only for the test: "  Road " is saved with its spaces, while "   " is
        // refused.
        if (name.trim().length() > 0) {
            MusicUtils.renamePlaylist(activity.getContentResolver(), id, name);
            // If item is no longer in the list, indexOf gives -1. The media store is still
            // renamed, but no row is replaced.
            int position = PlaylistListAdapter.playlists.indexOf(item);
            if (position >= 0) {
                PlaylistListAdapter.playlists.set(position, new PlaylistItem(position, id, name));
                // notifyItemChanged rebinds only that one row.
                adapter.notifyItemChanged(position);
            }
        } else {
            Toast.makeText(activity, R.string.playlist_empty_warning_toast, Toast.LENGTH_SHORT).show();
            // Reopens the same edit dialog for the same item and id, so the user can enter a name
            // again.
            adapter.showEditDialog(activity, item, id);
        }
    }
}
