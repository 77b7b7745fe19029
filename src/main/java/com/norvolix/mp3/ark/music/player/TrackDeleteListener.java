/*
 * Carries out a confirmed track delete. For each id in the menu listener's trackIds it removes the
 * file, then the media store row, and passes the id to MainActivity.songDeleted. It then reports
 * the result and closes the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

class TrackDeleteListener implements DialogInterface.OnClickListener
{

    final SearchTrackMenuListener menuListener;

    TrackDeleteListener(SearchTrackMenuListener menuListener)
    {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int id)
    {

        ContentResolver mediaResolver = menuListener.activity.getApplicationContext()
                .getContentResolver();
        int holderSize = menuListener.trackIds.size();
        boolean deleted = false;
        for (int f = 0; f < holderSize; f++)
        {
            String currentDeleteId = (String) menuListener.trackIds.get(f);
            File file = new File(BackgroundHelper.loadTrackInfo(currentDeleteId, menuListener.activity
                            .getApplicationContext()).getPath());
            // The row is removed and songDeleted called only when the file delete returns true, so
            // a failed file keeps its media entry. One success among several ids is enough to set
            // deleted.
            if (file.delete())
            {
                mediaResolver.delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        "_id LIKE ?", new String[]{currentDeleteId});
                MainActivity.songDeleted(currentDeleteId);
                deleted = true;
            }
        }
        // The adapter row at the menu's position goes, with the success message, only when the
        // file was deleted.
        if (deleted)
        {
            Toast.makeText(menuListener.activity,
                    R.string.single_song_deleted,Toast.LENGTH_SHORT).show();
            menuListener.adapter.removeAt(menuListener.position);
        }
        else
        {
            Toast.makeText(menuListener.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
