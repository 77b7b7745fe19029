/*
 * Loads the genres for GenreListFragment off the main thread. onPreExecute shows a clock image
 * tinted with the accent color. doInBackground queries genres and adds a Genre to fragment.genres
 * for each row with a non-null name, setting isEmpty when none was added. onPostExecute hides the
 * clock, then either builds the adapter and fast scroller or shows the empty message and hides the
 * list.
 */
package com.norvolix.mp3.ark.music.player;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

class GenreLoadTask extends AsyncTask<Void, Void, Void> {

	final GenreListFragment fragment;

	GenreLoadTask(GenreListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		fragment.loadingClock = (ImageView) fragment.rootView.findViewById(R.id.loading_clock);
		fragment.loadingClock.setVisibility(View.VISIBLE);
		Drawable d = fragment.getResources().getDrawable(R.drawable.clock);
		d.setColorFilter(ThemeColors.accentColor, PorterDuff.Mode.SRC_ATOP);
		fragment.loadingClock.setImageDrawable(d);

	}

	@Override
	protected Void doInBackground(Void... args) {

		int count = 0;

		Cursor cursor = MediaQuery.queryItems(fragment.getContext(), "genres");

		// A null cursor leaves count at 0, which leads to the empty state.
		if (cursor != null) {
			while (cursor.moveToNext()) {

				String name = cursor.getString(1);

				Long id = cursor.getLong(0);

				// Rows with a null name are skipped without advancing count, so the stored indexes
				// stay consecutive.
				if (name != null) {
					Genre g = new Genre(count, id, name);

					fragment.genres.add(g);

					count++;

				}
			}

			MusicUtils.closeCursor(cursor);
		}

		if (count <= 0) {
			fragment.isEmpty = true;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void empty) {

		super.onPostExecute(empty);

		showResults(empty);
	}

	protected void showResults(Void empty) {


			fragment.loadingClock.setVisibility(View.GONE);

			// The adapter is built only when genres were found, so the fast scroller never gets an
			// empty list.
			if (!fragment.isEmpty) {
				fragment.setupAdapter();
				fragment.setupFastScroller(fragment.rootView);

			} else {
				fragment.emptyMessage.setVisibility(View.VISIBLE);
				fragment.emptyMessage.setTextColor(ThemeColors.accentColor);
				fragment.recyclerView.setVisibility(View.GONE);

				return;
			}


	}

}
