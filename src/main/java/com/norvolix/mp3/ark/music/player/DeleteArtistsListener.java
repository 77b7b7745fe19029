/*
 * Confirms a multi-artist delete: for each chosen artist it walks that artist's tracks and deletes
 * each track's file from storage. Only when a file deletion succeeds does it remove that track's
 * MediaStore row and its now-playing entry. After each artist it drops that artist from the
 * fragment's adapter, then reports the count in a toast and cancels the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

class DeleteArtistsListener implements DialogInterface.OnClickListener{
    final ArtistActionModeCallback owner;
    /**
     * Artist ids held as decimal strings; each is parsed with Long.parseLong, so a non-numeric
     * entry throws.
     */
    final ArrayList artistIds;


    DeleteArtistsListener(ArtistActionModeCallback owner, ArrayList artistIds) {
        this.owner = owner;
        this.artistIds = artistIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver resolver = owner.fragment.getActivity().getApplicationContext().getContentResolver();
        int len = artistIds.size();
        for(int i = 0; i < len; i++){
            String id = (String) artistIds.get(i);
            Cursor trackCursor = MediaQuery.queryByIdAndType(owner.fragment.getContext(), Long.parseLong(id), "artist");
            while(trackCursor.moveToNext()){
                Long currentTrackId = trackCursor.getLong(0);
                String currentTrackPath = MusicUtils.loadTrackInfo(currentTrackId.toString(), owner.fragment.getActivity().getApplicationContext()).getPath();
                File fileToBeDeleted = new File(currentTrackPath);
                if(fileToBeDeleted.delete()){
                    String where = MediaStore.Audio.Media._ID + " LIKE \"" + currentTrackId + "\"";
                    resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, null);
                    MusicUtils.removeFromNowPlaying(owner.fragment.getActivity().getApplicationContext(), currentTrackId.toString());
                }
            }

            MusicUtils.closeCursor(trackCursor);
            // Uses index i into owner.selectedItems, so that list must hold the artists in the
            // same order as artistIds.
            owner.fragment.adapter.removeItem(owner.fragment.adapter.artists.indexOf(owner.selectedItems.get(i)));
        }

        Toast.makeText(owner.fragment.getActivity(), len + " " + owner.fragment.getString(R.string.artists_deleted),Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
