/*
 * Runs when the bulk-delete dialog is confirmed. For each selected genre id it queries that
 * genre's tracks and deletes each track's file. Only when a file deletion succeeds does it also
 * remove the track's MediaStore row and the app's references to it. It then drops the genre row
 * from the shared adapter and shows a toast with the number of genres handled.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

class ConfirmGenreDeleteListener implements DialogInterface.OnClickListener {

	final GenreActionModeCallback callback;
	/**
	 * Genre ids as decimal strings, in the order returned by
	 * GenreActionModeCallback.getSelectedGenreIds.
	 */
	final ArrayList genres;

	ConfirmGenreDeleteListener(GenreActionModeCallback callback, ArrayList genres) {
		this.callback = callback;
		this.genres=genres;
	}
	
	@Override

	public void onClick(DialogInterface d, int wh) {

		ContentResolver resolver = callback.fragment.getActivity().getApplicationContext().getContentResolver();

		int listSize = genres.size();

		for (int i = 0; i < listSize; i++) {

			String genre = (String) genres.get(i);

			// Long.parseLong throws NumberFormatException for an entry that is not a plain decimal
			// number.
			Long genreId = Long.parseLong(genre);
			
			// Query the tracks of this genre
			Cursor cursor = MediaQuery.queryTracks(
					callback.fragment.getActivity().getApplicationContext(), genreId, "genre");

			while (cursor.moveToNext()) {

				// Get track ID of the current row

				Long id = cursor.getLong(0);

				// The MediaStore row and references are removed only if the file itself was
				// deleted, so a failed delete leaves the track fully listed.
				if (new File(MusicUtils.idToTrackObj(id.toString(), callback.fragment.getActivity().getApplicationContext())
							.getPath()).delete()) {

					resolver.delete(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " LIKE \"" + id + "\"", null
					);

					MusicUtils.removeTrackReferences(callback.fragment.getActivity().getApplicationContext(), id.toString());
				}
			}

			// removeAt ignores the -1 that indexOf returns for a genre no longer in the adapter,
			// so the list is then left unchanged.
			callback.fragment.adapter.removeAt(callback.fragment.adapter.genres.indexOf(callback.selectedGenres.get(i)));

			MusicUtils.closeCursor(cursor);

		}

		// listSize counts the genres processed, not the files actually deleted.
		Toast.makeText(
				callback.fragment.getActivity(), listSize + " " + callback.fragment.getString(R.string.genres_deleted_toast),
				Toast.LENGTH_SHORT
		).show();

		d.cancel();

	}

}
