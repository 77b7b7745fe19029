/*
 * Shows the play queue as a list that can be dragged and swiped, and keeps it scrolled to the song
 * now playing. onCreate turns each queued id in NowPlaying.selectedIds into a Track with
 * BackgroundHelper.loadTrackInfo, dropping any that fail. It then hands the tracks to
 * NowPlayingAdapter and attaches drag, swipe and fast-scroll helpers. After that,
 * scheduleScrollToSong starts a PlaybackPoller that repeatedly matches the service's current song
 * id against the list rows. The poller depends on the static resumed flag and this instance's
 * destroyed flag, and the adapter starts drags by calling onStartDrag through ViewHolderCallback.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class NowPlayingListTest extends android.support.v7.app.AppCompatActivity implements ViewHolderCallback {

	Handler handler;

	ArrayList tracks;
	NowPlayingAdapter adapter;
	RelativeLayout outerLayout;
	LinearLayout innerLayout;
	Toolbar toolbar;
	/**
	 * Static, so every instance shares it, and only onResume sets it here.
	 */
	static boolean resumed = false;
	Typeface semiboldTypeface;
	Typeface regularTypeface;
	private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.now_playing_list_test);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);

		semiboldTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/ProximaNova-Semibold.otf");
		regularTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/ProximaNova-Regular.otf");

		outerLayout = (RelativeLayout) findViewById(R.id.nowPlayingOuter);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) toolbar.findViewById(R.id.toolbar_title))
				.setTypeface(semiboldTypeface);
		setSupportActionBar(toolbar);
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.inflateMenu(R.menu.only_search_item);
		// Theme 2 shows the wallpaper behind a tinted inner layout. Every other theme colours the
		// outer layout, and theme 3 also restyles the toolbar.
		if (ThemeColors.themeType == 2) {
			ImageView outerBgView = (ImageView) findViewById(R.id.outer_bg);
			outerBgView.setImageResource(AppSettings.wallpaperResId);
			innerLayout = (LinearLayout) findViewById(R.id.nowPlayingInner);
			innerLayout.setBackgroundColor(ThemeColors.backgroundColor);
		} else {
			outerLayout.setBackgroundColor(ThemeColors.backgroundColor);
			if (ThemeColors.themeType == 3) BackgroundHelper.applyBlackTheme(toolbar,
					this);
		}

		Button addSongBtn = (Button) findViewById(R.id.save_to_playlist);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.firstFragRecycler);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(
				getApplicationContext()));

		tracks = new ArrayList();
		int size = NowPlaying.selectedIds.size();
		// Both conditions are needed. finish() does not return from onCreate, so on the else path
		// the adapter and scrollers below are still set up with an empty list.
		if (size > 0 && MainActivity.musicService != null) {
			Track t;
			for (int i = 0; i < size; i++) {
				t = BackgroundHelper.loadTrackInfo(NowPlaying.selectedIds
						.get(i), getApplicationContext());
				// A missing track is logged and skipped. List rows can then be fewer than queue
				// ids, so row indices may differ from queue positions.
				if (t == null) {
					com.crashlytics.android.Crashlytics.log("NowPlayingListTest.java - got null for "
							+ NowPlaying.selectedIds.get(i)
							+ " in idToTrackObj");
				} else {
					tracks.add(t);
				}
			}
		} else {
			Toast.makeText(this,
					"Sorry! There are no songs to show!", Toast.LENGTH_SHORT)
					.show();
			finish();
		}

		adapter = new NowPlayingAdapter(
				tracks, this, this);

		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
		DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(adapter,
				true, true);
		// Kept in a field so onStartDrag can start drags on the same helper.
		itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(dragSwipeCallback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);
		fastScroller.setRecyclerView(recyclerView);
		// Routes scroll events to the fast scroller so its handle follows the list.
		recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());
		fastScroller.setHandleColor(ThemeColors.accentColor);

		// Positions 0 to 4 are scrolled to directly. Later ones scroll two rows earlier to show
		// previous songs, e.g. position 12 scrolls to 10. This uses the queue position, not a list
		// row.
		if (NowPlaying.queuePosition < 5)
			recyclerView.scrollToPosition(NowPlaying.queuePosition);
		else
			recyclerView.scrollToPosition(NowPlaying.queuePosition - 2);

		addSongBtn.setTypeface(regularTypeface);
		addSongBtn.setOnClickListener(new OpenPlaylistSelector(this));

		// The first poll runs 100 ms after onCreate.
		scheduleScrollToSong();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.only_search_item, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The poller checks this on its next run and stops reposting.
		destroyed = true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After super.onBackPressed, the reverse slide is set so the list leaves to the right.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			Intent intent = new Intent(NowPlayingListTest.this,
					SearchResultTestActivity.class);
			intent.putExtra("reason", "general");
			startActivity(intent);
			break;
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Returns true for every item, including ones not handled above.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	/**
	 * The row the poller last scrolled to. It starts at 0, so a song playing in row 0 causes no
	 * first scroll.
	 */
	private int scrollPosition;
	boolean destroyed = false;

	@Override
	public void onStartDrag(android.support.v7.widget.RecyclerView.ViewHolder viewHolder) {
		itemTouchHelper.startDrag(viewHolder);
	}

	// Keeps the list scrolled to the song that is currently playing
	private class PlaybackPoller implements Runnable {

		NowPlayingListTest activity;

		PlaybackPoller(NowPlayingListTest activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the main thread and reposts every 1000 ms while resumed and not destroyed. i
			// is a row of the shown list, which leaves out queued ids whose track did not load, and
			// every id must parse as a long.
			if (resumed && !destroyed) {
				for (int i = 0; i < activity.adapter.tracks.size(); i++) {
					if (Long.parseLong(activity.adapter.tracks.get(i).getId()) == MainActivity.musicService
							.getCurrentSongId()) {
						// Scrolls only when the playing row changes, so a user's own scrolling is
						// not undone every second while the same song plays.
						if (scrollPosition != i) {
							scrollPosition = i;
							((RecyclerView) activity.findViewById(R.id.firstFragRecycler))
									.scrollToPosition(i);
						}
						// The first matching row ends the search.
						break;
					}
				}
				handler.postDelayed(this, 1000);
			}
		}
	}

	public void scheduleScrollToSong() {
		// Created in onCreate, so it posts to the main thread. Each call replaces the field and
		// starts another chain of polls.
		handler = new Handler();
		handler.postDelayed(new PlaybackPoller(this), 100);
	}
}
