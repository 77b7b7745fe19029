/*
 * Deletes the tracks after the user confirms in the track delete dialog. For each selected song id
 * it loads the track and deletes its file. Only when that succeeds does it remove the MediaStore
 * row, the id from the adapter, the adapter row and the song from now playing. A single toast then
 * reports the deletion.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

class TrackDeleteConfirmListener implements DialogInterface.OnClickListener {

    final TrackListMenuListener menuListener;
    TrackDeleteConfirmListener(TrackListMenuListener x){
        menuListener= x;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver resolver;

        resolver = menuListener.activity.getApplicationContext().getContentResolver();

        Track track;
        File file;
        int totalSelectedItems = menuListener.selectionOfOneItem.size();

        for (int counter = 0; counter < totalSelectedItems; ++counter) {
            String songId = (String) menuListener.selectionOfOneItem.get(counter);
            track = MusicUtils.loadTrackInfo(songId, menuListener.activity.getApplicationContext());
            // A missing track stops the whole loop: files deleted earlier stay deleted, and the
            // success toast and dialog.cancel are not reached.
            if (track == null) {
                Toast.makeText(menuListener.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
                com.crashlytics.android.Crashlytics.log("trackRecyclerAdapter.java - got null for " + songId + " in idToTrackObj while deleting.");
                return;
            }

            file = new File(track.getPath());

            // If the file cannot be deleted, its MediaStore entry and list row stay untouched.
            if (file.delete()) {
                // The id is bound as the LIKE argument, so an id made only of digits behaves as an
                // exact match.
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id LIKE ?", new String[]{songId});
                menuListener.adapter.ids.remove(songId);
                // The row removed is the menu's stored position; it is not looked up from songId.
                menuListener.adapter.removeTrack(menuListener.pos);
                MusicUtils.removeFromNowPlaying(menuListener.adapter.activity.getApplicationContext(),songId);
            }

        }

        // Reached whenever every lookup succeeded, whether or not any file was actually deleted.
        Toast.makeText(menuListener.activity, R.string.single_song_deleted, Toast.LENGTH_SHORT).show();

        dialog.cancel();
    }
}
