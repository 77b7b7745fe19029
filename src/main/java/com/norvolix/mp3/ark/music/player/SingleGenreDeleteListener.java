/*
 * Deletes every track of one genre after the user confirms in the popup menu. For each track the
 * file is removed first, and only then its MediaStore row and the app's references to it. Finally
 * the genre row is removed from the adapter at the position captured by GenrePopupMenuListener.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

class SingleGenreDeleteListener implements DialogInterface.OnClickListener {

	final GenrePopupMenuListener menuListener;

	SingleGenreDeleteListener(GenrePopupMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface d, int wh) {

		ContentResolver resolver = menuListener.activity.getApplicationContext().getContentResolver();

		Cursor cu = MediaQuery.queryTracks(menuListener.activity.getApplicationContext(), menuListener.genreId, "genre");

		while (cu.moveToNext()) {

			String id = cu.getString(0);

			Track track = MusicUtils.idToTrackObj(
					id, menuListener.activity.getApplicationContext()
			);

			// A track that cannot be resolved stops the whole run: files already deleted stay
			// deleted, and the genre row stays in the list.
			if (track == null) {
				Toast.makeText(menuListener.activity, R.string.delete_error_toast, Toast.LENGTH_SHORT).show();
				com.crashlytics.android.Crashlytics.log("GenreRecyclerAdapter.java - got null for " + id + " in idToTrackObj while deleting.");
				MusicUtils.closeCursor(cu);
				return;
			}

			// Only remove the MediaStore entry once the file itself is gone
			if (new File(track.getPath()).delete()) {

				resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " LIKE \"" + id + "\"", null
				);

				MusicUtils.removeTrackReferences(menuListener.adapter.activity.getApplicationContext(), id);

			}

		}

		// The toast and the row removal still happen when some file deletions failed.
		Toast.makeText(
				menuListener.activity, R.string.single_genre_deleted_toast,
				Toast.LENGTH_SHORT
		).show();

		menuListener.adapter.removeAt(menuListener.position);

		MusicUtils.closeCursor(cu);	               

		d.cancel();

	}

}
