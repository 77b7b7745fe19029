/*
 * Runs when the album delete dialog's positive button is pressed. It queries the album's tracks
 * through MediaQuery, loads each with MusicUtils to get its file path, then deletes the file and,
 * on success, its media store row and now-playing entry. Every input comes from the
 * AlbumMenuListener that opened the dialog, and the row removal goes back through its adapter.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes every track of the album, then removes the album's row.
 */
class AlbumRowDeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Supplies albumId, activity, adapter and the row position.
     */
    final AlbumMenuListener menuListener;
    AlbumRowDeleteConfirmListener(AlbumMenuListener x){
        menuListener= x;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver resolver;

        resolver = menuListener.activity.getApplicationContext().getContentResolver();

        Track track;
        File file;
        String songId;

        // Every exit closes this cursor: the early return and the normal path both call
        // closeCursor.
        Cursor c = MediaQuery.getTrackCursor(menuListener.activity.getApplicationContext(), menuListener.albumId, "album");

        // Column 0 of the track cursor holds the song id.
        while (c.moveToNext()) {
            songId = c.getString(0);
            track = MusicUtils.loadTrackInfo(songId, menuListener.activity.getApplicationContext());

            // A track that cannot be loaded stops deletion there: the cursor is closed before
            // returning, and the album row stays.
            if (track == null) {
                Toast.makeText(menuListener.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
                com.crashlytics.android.Crashlytics.log("AlbumGridRecyclerAdapter.java - got null for " + songId + " in idToTrackObj while deleting.");
                MusicUtils.closeCursor(c);
                return;
            }

            file = new File(track.getPath());

            // Only tracks whose file was deleted leave the media store and the queue, but once the
            // loop ends the row is removed regardless.
            if (file.delete()) {
                // LIKE with no wildcards matches the row whose _id equals songId.
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id LIKE ?", new String[]{songId});
                MusicUtils.removeFromNowPlaying(menuListener.adapter.activity.getApplicationContext(),songId);
            }
        }

        Toast.makeText(menuListener.activity, R.string.album_deleted_toast, Toast.LENGTH_SHORT).show();
        // The position was fixed when the menu opened; removeItemAt ignores a negative one.
        menuListener.adapter.removeItemAt(menuListener.position);
        MusicUtils.closeCursor(c);

        // cancel also dismisses the dialog.
        dialog.cancel();
    }
}
