/*
 * Handles the overflow popup of one genre row. Most items pass the genre id captured when the menu
 * was built, with the "genre" kind, to a MusicUtils helper. Delete instead opens a confirmation
 * dialog whose listeners read this object's fields. After every item, including unknown ones, the
 * choice is logged and true is returned, so the popup treats the click as consumed.
 */
package com.norvolix.mp3.ark.music.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.MenuItem;
import android.widget.PopupMenu;

class GenrePopupMenuListener implements PopupMenu.OnMenuItemClickListener {

	final GenreAdapter adapter;
	final Activity activity;
	final Long genreId;
	/**
	 * Passed to the edit dialog as the genre's current name.
	 */
	final String genreName;
	/**
	 * Row index when the menu was built; SingleGenreDeleteListener passes it to removeAt.
	 */
	final int position;

	GenrePopupMenuListener(GenreAdapter adapter, Activity activity, Long genreId, String genreName, int positionInList) {

		this.adapter = adapter;
		this.activity = activity;
		this.genreId = genreId;
		this.genreName = genreName;
		this.position = positionInList;
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.addToPlaylist:

			activity.startActivity(
					MusicUtils.buildSelectionIntentFromQuery(activity, this.genreId, "genre")
			);

			break;

		case R.id.cnt_mnu_delete:

			// Ask before deleting the files of every track in this genre

			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setTitle(R.string.confirm_delete_text);
			alert.setMessage(R.string.delete_single_genre_question);
			alert.setCancelable(true);

			// On confirm, the listener reads genreId, activity, adapter and position from this
			// object.
			alert.setPositiveButton(R.string.yes_text, new SingleGenreDeleteListener(this));
			alert.setNegativeButton(R.string.no_text, new SingleGenreCancelListener(this));

			AlertDialog dialog = alert.create();
			dialog.show();

			break;

		case R.id.cnt_menu_play:

			MusicUtils.playSongsFromQuery(activity, this.genreId, "genre", false);

			break;

		case R.id.cnt_menu_play_next:

			MusicUtils.insertNextFromQuery(activity, this.genreId, "genre");

			break;

		case R.id.cnt_menu_add_queue:

			MusicUtils.appendFromQuery(activity, this.genreId, "genre");

			break;

		case R.id.cnt_mnu_edit:

			MusicUtils.showEditGenreDialog(this.genreId, this.genreName, activity);

			break;

		case R.id.cnt_mnu_share:

			activity.startActivity(
					MusicUtils.buildShareIntentFromQuery(activity, this.genreId, "genre")
			);

			break;
		
		default:
			break;
			
        }
        
        // Analytics failures are caught and printed, so the click is still reported as handled.
        try {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(
                    new com.crashlytics.android.answers.CustomEvent("OF " + item.toString()).putCustomAttribute("Recycler Activity", this.adapter.activity.getLocalClassName()));
        } catch (Exception e) {
        	e.printStackTrace();
        }

		return true;
    }
               

}
