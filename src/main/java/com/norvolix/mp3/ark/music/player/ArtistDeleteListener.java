/*
 * Runs when the user confirms deleting an artist. It walks every row the songs query returns for
 * the menu's artist id, deletes each file from storage and then its media store row, and finally
 * shows a toast, removes the artist's row from the list and closes the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

class ArtistDeleteListener implements DialogInterface.OnClickListener
{

    final ArtistMenuListener menuListener;

    ArtistDeleteListener(ArtistMenuListener menuListener)
    {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        ContentResolver mediaResolver = menuListener.activity.getApplicationContext()
                .getContentResolver();
        Cursor artistCursor = MediaQuery.getSongsCursorById(menuListener.activity.getApplicationContext(),
                menuListener.artistId, "artist");
        while(artistCursor.moveToNext())
        {
            // Column 0 of each row is the id handed to loadTrackInfo to find the file path and
            // matched against _id in the media store delete. The media row is removed only if the
            // file delete returned true.
            Long artistId = artistCursor.getLong(0);
            File file = new File(BackgroundHelper.loadTrackInfo(artistId.toString(),
                                    menuListener.activity.getApplicationContext()).getPath());
            if (file.delete())
            {
                mediaResolver.delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        "_id LIKE \"" + artistId + "\"",null);
            }
        }

        // The toast and the adapter removal follow the loop whether or not any file was deleted.
        Toast.makeText(menuListener.activity,
                        R.string.artist_deleted_toast,Toast.LENGTH_SHORT).show();

        menuListener.adapter.removeItem(menuListener.position);
        BackgroundHelper.closeCursor(artistCursor);

        dialog.cancel();
    }

}
