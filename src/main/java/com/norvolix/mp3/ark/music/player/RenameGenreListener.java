/*
 * Applies a new genre name typed into a dialog. A non-blank entry is written to the NAME of the
 * external genres row whose _ID matches, and the activity is then recreated so its lists reload. A
 * blank or whitespace-only entry shows a warning toast and reopens the edit dialog with the
 * original id and name.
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

final class RenameGenreListener implements DialogInterface.OnClickListener{
    final EditText input;
    final Activity activity;
    final Long genreId;
    final String genreName;

    RenameGenreListener(EditText view, Activity activity1, Long genreId1, String genreName1){
        input = view;
        activity = activity1;
        genreId = genreId1;
        genreName = genreName1;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Despite the variable name, this holds the genre name the user typed.
        String newArtistName = input.getText().toString();
        if (newArtistName.trim().length() > 0) {
            Uri audioTracks = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            ContentResolver resolver = activity.getApplicationContext().getContentResolver();


            values.put(MediaStore.Audio.Genres.NAME, newArtistName);

            resolver.update(audioTracks, values, MediaStore.Audio.AudioColumns._ID + " LIKE \"" + genreId + "\"", null);
            activity.recreate();
        } else {
            Toast.makeText(activity, R.string.genre_empty_warning_toast, Toast.LENGTH_SHORT).show();
            MusicUtils.showEditGenreDialog(genreId, genreName, activity);
        }
    }
}
