/*
 * Runs when Yes is pressed in the artist delete dialog. It walks the artist's tracks from
 * MediaQuery, loads each through BackgroundHelper for its path, then deletes the file and, on
 * success, its media store row and now-playing entry. All inputs, including the adapter and
 * position, come from the ArtistTabMenuListener that opened the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes every track of the artist, then drops the artist row from the adapter.
 */
class ArtistDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ArtistTabMenuListener menuListener;
    ArtistDeleteConfirmListener (ArtistTabMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver contentResolver = menuListener.activity.getApplicationContext().getContentResolver();
        // Column 0 of each row is read as the track id; the cursor is closed on both exit paths.
        Cursor cursor = MediaQuery.queryTracks(menuListener.activity.getApplicationContext(), menuListener.artistId, "artist");

        while(cursor.moveToNext()) {
            String id = cursor.getString(0);
            Track t = BackgroundHelper.loadTrackInfo(id, menuListener.activity.getApplicationContext());
            // A track that cannot be loaded stops the loop: tracks already deleted stay deleted
            // and the artist row stays in the list.
            if (t == null) {
                Toast.makeText(menuListener.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
                com.crashlytics.android.Crashlytics.log("ArtistRecyclerAdapter.java - got null for " + id + " in idToTrackObj while deleting.");
                BackgroundHelper.closeCursor(cursor);
                return;
            }
            File temp = new File(t.getPath());
            // The media store row and the now-playing entry are removed only if the file was
            // deleted; otherwise that track is skipped and the loop continues.
            if (temp.delete()) {
                // LIKE with no wildcards matches the row whose _id equals id.
                contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " LIKE ?", new String[]{id});
                BackgroundHelper.removeFromNowPlaying(menuListener.adapter.activity.getApplicationContext(), id);
            }
        }
        // Reached after the loop whether or not every file was deleted.
        Toast.makeText(menuListener.activity, R.string.artist_deleted_toast, Toast.LENGTH_SHORT).show();
        // position was fixed when the menu opened and must still be the artist's index in the
        // adapter's list.
        menuListener.adapter.removeItem(menuListener.position);
        BackgroundHelper.closeCursor(cursor);
        // cancel also dismisses the dialog.
        dialog.cancel();
    }
}
