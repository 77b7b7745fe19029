/*
 * Confirmation handler for TrackActionModeCallback, reaching the fragment as callback.owner for
 * its context, adapter and strings. For each String id in songs it loads the Track and deletes the
 * file at getFilePath(). On success it also removes the media store, adapter and now-playing
 * entries. A toast and the dialog cancel follow the loop.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles the confirm button of the delete dialog for the selected tracks.
 */
class DeleteSelectedTracksListener implements DialogInterface.OnClickListener {

    final ArrayList songs;
    final TrackActionModeCallback callback;

    DeleteSelectedTracksListener(TrackActionModeCallback callback, ArrayList songs) {
        this.callback = callback;
        this.songs = songs;
    }

    @Override
    public void onClick(DialogInterface dialog,int id) {
        ContentResolver resolver = callback.owner.getActivity().getApplicationContext().getContentResolver();
        // Read once. The toast shows this count, the whole selection, whether or not each delete
        // succeeded.
        int size = songs.size();
        String id2;
        for (int i=0; i<size; i++) {
            id2 = (String) songs.get(i);
            // loadTrackInfo is called with the application context, and its result is used
            // directly for the path.
            File file = new File(MusicUtils.loadTrackInfo(id2, callback.owner.getActivity().getApplicationContext()).getFilePath());
            // The media store row, adapter row and now-playing entry are only removed when the
            // file itself was deleted. A failed delete leaves all three in place.
            if (file.delete()) {
                // With no % in the argument, LIKE compares against the whole _id value.
                resolver.delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media._ID + " LIKE ?",
                        new String[] {id2}
                );
                // indexOf must run before ids.remove, because it would return -1 once the id is
                // gone.
                callback.owner.adapter.removeTrack(callback.owner.adapter.ids.indexOf(id2));
                callback.owner.adapter.ids.remove(id2);
                MusicUtils.removeFromNowPlaying(callback.owner.getActivity().getApplicationContext(), id2);
            }
        }

        Toast.makeText(callback.owner.getActivity(), size + " " + callback.owner.getString(R.string.songs_deleted_toast), Toast.LENGTH_SHORT)
                .show();
        // Closes the confirmation dialog after the toast is queued.
        dialog.cancel();
    }
}
