/*
 * The position is fixed when the listener is made, but the genre is read from the static
 * GenreAdapter.genres list only at click time. That index must therefore still hold the row's
 * genre when clicked.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Opens the overflow menu for the genre found at the position captured when the row was bound.
 */
class GenreOverflowClickListener implements View.OnClickListener {

	final GenreAdapter adapter;
	final int position;

	GenreOverflowClickListener(GenreAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.showGenreMenu(view, adapter.activity, (Genre) GenreAdapter.genres.get(position));
	}
}
