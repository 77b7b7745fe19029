/*
 * Runs when the user confirms an album delete. It queries the album's tracks through MediaQuery,
 * deletes each track's file and then that track's MediaStore audio row, shows a toast, and removes
 * the album card from the adapter. It takes the activity, album id and list position from the
 * AlbumMenuItemListener that built the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

class AlbumDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AlbumMenuItemListener menuListener;

    AlbumDeleteConfirmListener(AlbumMenuItemListener albumMenuItemListener) {
        this.menuListener = albumMenuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ContentResolver contentResolver = this.menuListener.activity.getApplicationContext().getContentResolver();
        Cursor cursor = MediaQuery.queryTracks(this.menuListener.activity.getApplicationContext(), this.menuListener.albumId, "album");
        while (cursor.moveToNext()) {
            // The first cursor column is read as the track id. That id is used both to look up the
            // file path and in the delete selection.
            Long trackId = cursor.getLong(0);
            // The MediaStore row is deleted only when File.delete() returns true, so a file that
            // stays on disk keeps its library entry.
            if (new File(BackgroundHelper.loadTrackInfo(trackId.toString(), this.menuListener.activity.getApplicationContext()).getPath()).delete()) {
                contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id LIKE \"" + trackId + "\"", null);
            }
        }
        // The toast and the list removal happen however many files were actually deleted.
        Toast.makeText(this.menuListener.activity, R.string.album_deleted_toast, Toast.LENGTH_SHORT).show();
        // The position is the index captured when the popup menu was opened, not re-read from the
        // list now.
        this.menuListener.adapter.removeItem(this.menuListener.position);
        BackgroundHelper.closeCursor(cursor);
        dialogInterface.cancel();
    }
}
