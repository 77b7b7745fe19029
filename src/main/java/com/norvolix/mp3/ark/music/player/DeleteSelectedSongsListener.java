/*
 * Runs with the String MediaStore ids chosen under SongsActionModeCallback and reaches the songs
 * activity through owner.activity. Each id is resolved to a Track by MusicUtils.loadTrackInfo, and
 * that track's path decides which file is removed. The toast and the dialog cancel come only after
 * the loop ends normally.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Yes-button handler. It deletes each selected track's file, then its MediaStore row, adapter item
 * and now-playing entry.
 */
class DeleteSelectedSongsListener implements DialogInterface.OnClickListener {
    final SongsActionModeCallback owner;
    final ArrayList selectedIds;

    DeleteSelectedSongsListener(SongsActionModeCallback callback, ArrayList ids) {
        owner = callback;
        selectedIds = ids;
    }

    public void onClick(DialogInterface dialog, int which) {
        ContentResolver cR = owner.activity.getApplicationContext().getContentResolver();
        // The size is read once and is also the count shown in the final toast.
        int listSize = selectedIds.size();
        for (int i = 0; i < listSize; i++) {
            String id = (String) selectedIds.get(i);
            Track trackToDel = MusicUtils.loadTrackInfo(id, owner.activity.getApplicationContext());
            // A missing track stops the loop here. Files deleted earlier stay deleted, and the
            // count toast is not shown.
            if (trackToDel == null) {
                Toast.makeText(owner.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
                com.crashlytics.android.Crashlytics.log("trackRecyclerAdapter.java - got null for " + id + " in idToTrackObj while deleting.");
                return;
            }
            String pathToDel = trackToDel.getPath();

            File trackFile = new File(pathToDel);

            // The database, adapter and queue are touched only when the file delete succeeds.
            if (trackFile.delete()) {
                cR.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        "_id LIKE ?", new String[]{id});
                // removeTrack gets the index found while the id is still in ids. The id is dropped
                // from ids only after its row is gone.
                owner.activity.songAdapter.removeTrack(owner.activity.songAdapter.ids.indexOf(id));
                owner.activity.songAdapter.ids.remove(id);

                // The now-playing entry goes last, after the file, the database row and the
                // adapter row.
                MusicUtils.removeFromNowPlaying(owner.activity.getApplicationContext(), id);
            }

        }
        // The count is the whole selection, including files whose delete failed.
        Toast.makeText(owner.activity, listSize + " " + owner.activity.getString(R.string.songs_deleted_toast), Toast.LENGTH_SHORT).show();
        // Closes the confirmation dialog once every id has been handled.
        dialog.cancel();
    }
}
