/*
 * Drives the multi-select contextual action bar for the genre list. Creating the mode sets
 * MainActivity's shared flag and collapses the bottom panel. Destroying it clears the adapter
 * selection, resets the flag and fragment.actionMode, and restores the panel height. A menu action
 * gathers the selected genre ids and either hands them to a MusicUtils helper with the "genre"
 * kind or opens a delete dialog. It then logs the choice and finishes the mode, which leads to
 * onDestroyActionMode.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GenreActionModeCallback implements android.support.v7.view.ActionMode.Callback {

	/**
	 * Rebuilt on every menu action by getSelectedGenreIds. ConfirmGenreDeleteListener reads it to
	 * find the rows to remove from the adapter.
	 */
	public ArrayList selectedGenres;

	final GenreListFragment fragment;
	private final String tag;
	
	GenreActionModeCallback(GenreListFragment f) {
		fragment = f;
		tag = GenreActionModeCallback.class.getSimpleName();
	}
	
	@Override
	public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {

		// GenreViewHolder and GenreAdapter.showGenreMenu read this flag to turn taps into
		// selection toggles and to suppress the per-row popup.
		MainActivity.actionModeActive = true;
		
		// A zero height hides the bottom panel while the action bar is shown; onDestroyActionMode
		// puts back bottomPanelHeight.
		MainActivity.bottomPanel.getLayoutParams().height=0;
		
		mode.getMenuInflater().inflate(R.menu.multi_choice_options, menu);
		
		return true;
	}

	@Override
	public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed by this call.
		return false;
	}

	/**
	 * Every bulk action gets the selected genre ids with the "genre" kind. Whatever item was
	 * picked, the item is then logged and actionMode.finish() is called.
	 */
	@Override
	public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
		
		ArrayList<String> selectedGenreNames = getSelectedGenreIds();
		
		switch (item.getItemId()) {

		case R.id.itemPlay:

			MusicUtils.playSongsFromIds(fragment.getActivity(), selectedGenreNames, "genre", false);
			break;

		case R.id.itemAddQueue:

			MusicUtils.appendFromIds(fragment.getActivity(), selectedGenreNames, "genre");
			break;

		case R.id.itemToPlaylist:

			fragment.startActivity(MusicUtils.buildSelectionIntentFromIds(fragment.getActivity(), selectedGenreNames, "genre"));
			
			break;

		case R.id.itemShare:

			fragment.startActivity(MusicUtils.buildShareIntentFromIds(fragment.getActivity(), selectedGenreNames, "genre"));
			
			break;

		case R.id.itemPlayNext:
			
			MusicUtils.insertNextFromIds(fragment.getActivity(), selectedGenreNames, "genre");
			break;

		case R.id.itemDelete:
			
			AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
			
			
			alert.setTitle(R.string.confirm_delete_text);
			alert.setMessage(R.string.delete_genres_question);
			alert.setCancelable(true);

			// The dialog stays up after finish() below ends the mode. The listener keeps the id
			// list and this callback, and reads selectedGenres from it on confirm.
			alert.setPositiveButton(R.string.yes_text, new ConfirmGenreDeleteListener(this, selectedGenreNames));
			alert.setNegativeButton(R.string.no_text, new GenreDeleteCancelListener(this));

			AlertDialog dialog = alert.create();
			dialog.show();
			
			break;
			
		case R.id.itemShuffle:

			MusicUtils.playSongsFromIds(fragment.getActivity(), selectedGenreNames, "genre", true);

			break;
			
		default:
			break;

		}
		
		// Logging failures are caught and printed, so they cannot stop the mode from finishing.
		try {
			com.crashlytics.android.answers.Answers.getInstance().logCustom(
					new com.crashlytics.android.answers.CustomEvent("MS " + item.toString()).putCustomAttribute("MS Activity", fragment.getActivity().getLocalClassName()));
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		fragment.actionMode.finish();
		
		return true;

	}
	
	
	/**
	 * Maps each selected adapter position to its Genre. The Genre objects go into selectedGenres
	 * and their ids, as strings, into names. names is returned in reverse selection order, while
	 * selectedGenres keeps the original order. Each call replaces selectedGenres with a new list.
	 */
	private ArrayList getSelectedGenreIds() {
		
		List selectedAlbumIds = fragment.adapter.getSelectedItems();
		
		ArrayList names = new ArrayList();
		
		selectedGenres = new ArrayList();
		
		int listSize = selectedAlbumIds.size();
		
		for (int i = 0; i < listSize; i++) {

			selectedGenres.add(fragment.adapter.genres.get(((Integer) selectedAlbumIds.get(i)).intValue()));
			
			names.add(((Genre) fragment.genres.get(((Integer) selectedAlbumIds.get(i)).intValue())).getId().toString());

		}
		
		Collections.reverse(names);
		
		return names;
		
	}

	@Override
	public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
		
		fragment.adapter.clearSelection();
		
		MainActivity.actionModeActive = false;
		
		fragment.actionMode = null;
		
		// Restores the height set to zero in onCreateActionMode.
		MainActivity.bottomPanel.getLayoutParams().height = MainActivity.bottomPanelHeight;
	}

}
