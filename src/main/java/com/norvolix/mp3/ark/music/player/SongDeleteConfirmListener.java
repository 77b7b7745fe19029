/*
 * Positive-button handler for SongMenuListener's delete dialog. For each id in
 * owner.selectedIdList it loads the Track and deletes its file. On success it removes the
 * MediaStore row and the now-playing entry and sets PlayActivity.songDeleted. After the loop it
 * shows a toast, removes the entries matching owner.position from owner.adapter, and closes the
 * dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.io.File;

class SongDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SongMenuListener owner;

    SongDeleteConfirmListener(SongMenuListener songmenulistener) {
        owner = songmenulistener;
    }

    /**
     * Deletes each selected id's file. The media store row and queue entry are removed only when
     * File.delete() succeeds.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        int loop;
        int count;
        ContentResolver resolver = owner.activity.getApplicationContext().getContentResolver();
        // count is read once before the loop, so selectedIdList must keep its size until the loop
        // ends.
        for (count = owner.selectedIdList.size(), loop = 0; loop < count; loop++) {

            String songId = (String) owner.selectedIdList.get(loop);
            Track track = MusicUtils.loadTrackInfo(songId, owner.activity.getApplicationContext());

            // A missing track ends the whole batch here: later ids are skipped and the adapter row
            // stays.
            if (track == null) {
                Toast.makeText(owner.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
                Crashlytics.log("NowPlayingRecyclerAdapter.java - got null for " + songId + " in idToTrackObj while deleting.");
                return;
            }

            // When delete() returns false, only this id is skipped; the loop continues, and the
            // toast and adapter removal below still run.
            if (new File(track.getPath()).delete()) {
                PlayActivity.songDeleted = true;
                // The id argument has no wildcard characters, so LIKE matches only rows whose _id
                // equals it.
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id LIKE ?", new String[]{songId});
                MusicUtils.removeFromNowPlaying(owner.activity.getApplicationContext(), songId);
            }
        }

        Toast.makeText(owner.activity, R.string.single_song_deleted, Toast.LENGTH_SHORT).show();
        owner.adapter.removeAllMatching(owner.position);
        dialoginterface.cancel();
    }
}
