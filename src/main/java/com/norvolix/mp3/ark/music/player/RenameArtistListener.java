/*
 * Applies a new artist name typed into a dialog. A non-blank entry is written to the ARTIST column
 * of every external audio row whose ARTIST_ID matches, and the activity is then recreated so its
 * lists reload. A blank or whitespace-only entry shows a warning toast and reopens the edit dialog
 * with the original id and name.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

final class RenameArtistListener implements DialogInterface.OnClickListener {
    final EditText input;
    final Activity activity;
    final Long artistId;
    /**
     * Original name, kept only so the dialog can be reopened with it after a blank entry.
     */
    final String artistName;

    RenameArtistListener(EditText view, Activity activity1, Long artistId1, String artistName1){
        input = view;
        activity = activity1;
        artistId = artistId1;
        artistName = artistName1;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String newArtistName = input.getText().toString();
        if (newArtistName.trim().length() > 0) {
            ContentValues values = new ContentValues();
            ContentResolver resolver = activity.getApplicationContext().getContentResolver();
            Uri audioTracks = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            values.put(MediaStore.Audio.AudioColumns.ARTIST, newArtistName);

            resolver.update(audioTracks, values, MediaStore.Audio.AudioColumns.ARTIST_ID + " LIKE \"" + artistId + "\"", null);
            activity.recreate();
        } else {
            Toast.makeText(activity, R.string.artist_empty_warning_toast, Toast.LENGTH_SHORT).show();
            MusicUtils.showEditArtistDialog(artistId, artistName, activity);
        }
    }
}
