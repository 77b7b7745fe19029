/*
 * Deletes several albums at once after the user confirms from the album action mode. For each
 * selected id it queries the album's tracks and deletes each file and its MediaStore row. It then
 * removes the album from whichever adapter is showing. It relies on albumIds and
 * callback.selectedAlbums being aligned by index, since the i-th id's album is looked up as
 * selectedAlbums.get(i).
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

class DeleteSelectedAlbumsListener implements DialogInterface.OnClickListener {

    final AlbumActionModeCallback callback;
    /**
     * Album ids as strings, parsed with Long.valueOf; an entry that is not numeric throws
     * NumberFormatException.
     */
    final ArrayList albumIds;

    DeleteSelectedAlbumsListener(AlbumActionModeCallback callback, ArrayList albumIds){
        this.callback = callback;
        this.albumIds = albumIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver resolver = callback.fragment.getActivity().getApplicationContext().getContentResolver();
        int len = albumIds.size();
        for (int i = 0; i < len; i++){
            String id = (String) albumIds.get(i);
            Cursor c = MediaQuery.queryTracks(callback.fragment.getContext(), Long.valueOf(id), "album");
            while (c.moveToNext()) {
                // Column 0 is read as a long track id and turned back into a string for the
                // lookups.
                Long tempId = c.getLong(0);
                Track track = MusicUtils.idToTrackObj(tempId.toString(),callback.fragment.getActivity().getApplicationContext());
                // As for one album: a track that cannot be loaded stops the deletion with an error.
                if (track == null) {
                    Toast.makeText(callback.fragment.getActivity(), R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
                    MusicUtils.closeCursor(c);
                    return;
                }
                String path = track.getPath();
                File file = new File(path);
                // Only a successful file delete removes the MediaStore row and notifies
                // MusicUtils; a failed one is skipped quietly.
                if (file.delete()) {
                    resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " LIKE \"" + tempId + "\"", null);
                    MusicUtils.onTrackDeleted(callback.fragment.getActivity().getApplicationContext(), tempId.toString());
                }
            }
            // The album row is found by indexOf in the shown adapter's list, using the
            // selectedAlbums filled before the dialog opened.
            if (AppSettings.albumViewType == 1) {
                callback.fragment.listAdapter.removeItemAt(callback.fragment.listAdapter.albums.indexOf(callback.selectedAlbums.get(i)));
            } else {
                callback.fragment.gridAdapter.removeItem(AlbumAdapter.albums.indexOf(callback.selectedAlbums.get(i)));
            }
            // Each album's cursor is closed before the next album is queried.
            MusicUtils.closeCursor(c);
        }
        // The count is the number of ids, not the number of albums actually removed. For example,
        // 3 ids give "3 Albums deleted".
        Toast.makeText(callback.fragment.getActivity(), len + " Albums deleted", Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
