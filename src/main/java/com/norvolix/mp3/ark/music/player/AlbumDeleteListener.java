/*
 * Deletes every track of one album after the user confirms. It queries the album's tracks, turns
 * each id into a Track, deletes the file and then the track's MediaStore row. It then removes the
 * album item from owner.owner at owner.position. The activity, the albumId and the position all
 * come from the AlbumPopupMenuListener that created this handler.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

class AlbumDeleteListener implements DialogInterface.OnClickListener {

    final AlbumPopupMenuListener owner;

    AlbumDeleteListener(AlbumPopupMenuListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver resolver = owner.activity.getApplicationContext().getContentResolver();
        // Column 0 of each row is read as the track id.
        Cursor c = MediaQuery.queryTracks(owner.activity.getApplicationContext(), owner.albumId,"album");

        while (c.moveToNext()) {
            String id = c.getString(0);
            Track track = MusicUtils.idToTrackObj(id,owner.activity.getApplicationContext());
            // A track that cannot be loaded stops the loop with an error toast. Files already
            // deleted stay deleted, and the album item stays in the list.
            if (track == null) {
                Toast.makeText(owner.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
                com.crashlytics.android.Crashlytics.log("AlbumGridRecyclerAdapter.java - got null for " + id + " in idToTrackObj while deleting.");
                MusicUtils.closeCursor(c);
                return;
            }
            String path = track.getPath();
            File file = new File(path);
            // The MediaStore row and MusicUtils.onTrackDeleted run only when the file was really
            // removed. A failed delete leaves them alone, and the loop goes on to the next row.
            if (file.delete()) {
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " LIKE \"" + id + "\"", null);
                MusicUtils.onTrackDeleted(owner.activity.getApplicationContext(), id);
            }
        }
        // Reached after all rows, even if some file deletions failed, so the item is removed
        // either way.
        Toast.makeText(owner.activity, R.string.album_deleted_toast, Toast.LENGTH_SHORT).show();
        owner.owner.removeItem(owner.position);
        MusicUtils.closeCursor(c);
        dialog.cancel();
    }
}
