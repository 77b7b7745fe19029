/*
 * Loads every track from the media store off the UI thread, then shows either the list or the
 * no-tracks message in TracksFragment. onPreExecute shows a tinted clock image; doInBackground
 * reads rows through owner.loadTrackFromCursor, which fills the fragment's scratch fields, and
 * turns each accepted row into a Track stored in owner.tracks, MainActivity.trackIds and
 * MainActivity.trackMap. When nothing is queued yet, it also builds the player queue from all ids
 * and sets the first track. onPostExecute builds the adapter and fast scroller from the lists
 * filled here.
 */
package com.norvolix.mp3.ark.music.player;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class LoadTracksTask extends AsyncTask<Void, Void, Void> {

    final TracksFragment owner;

    LoadTracksTask(TracksFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.loadingClock = (ImageView) owner.rootView.findViewById(R.id.loading_clock);
        owner.loadingClock.setVisibility(View.VISIBLE);

        Drawable clock = owner.getResources().getDrawable(R.drawable.clock);
        // Tints the clock with the theme text colour; SRC_ATOP keeps the drawable's shape and
        // replaces its colours.
        clock.setColorFilter(ThemeColors.textColor, PorterDuff.Mode.SRC_ATOP);

        owner.loadingClock.setImageDrawable(clock);
    }

    @Override
    protected Void doInBackground(Void... params) {

        owner.startTime = System.nanoTime();

        Cursor cursor = MediaQuery.query(owner.getContext(), "tracks");

        // count is both the index given to each Track and the number of accepted rows, so rejected
        // rows leave no gaps in the indexes.
        int count = 0;

        if (null != cursor) {

            Log.i("PiPowerShare", "Adding track objects to adapter in First Fragment");
            while (cursor.moveToNext()) {
                // A row that throws is skipped silently and does not advance count.
                try {
                    // loadTrackFromCursor writes into the fragment's shared fields, so the Track
                    // must be built right after it, before the next row overwrites them.
                    if (owner.loadTrackFromCursor(cursor)) {
                        Track track = new Track(
                                count,
                                owner.songId,
                                owner.title,
                                owner.artist,
                                owner.durationText,
                                owner.path
                        );

                        track.setAlbumId(owner.albumId);
                        track.setArtistId(owner.artistId);

                        owner.tracks.add(track);

                        MainActivity.trackIds.add(owner.songId);
                        MainActivity.trackMap.put(owner.songId, track);

                        count++;
                    }
                } catch (Exception e) {}
            }
            // Close cursor
            MusicUtils.closeCursor(cursor);
        }

        if (count > 0) {
            // This is used to set the first track in the playlist to the audio player, when the app is initialized.
            if (MainActivity.isNowPlayEmpty) {
                Log.d("FirstFragment","MainActivity.isNowPlayEmpty is true");
                Log.d("FirstFragment", "Setting the audioPlayer to the first Track");

                // The new queue starts at position 0 with every loaded id in load order,
                // unshuffled and with repeatMode 0; originalQueueIds is a separate list with the
                // same order.
                PlayerState.queuePosition = 0;
                PlayerState.selectedIds = new ArrayList();
                PlayerState.originalQueueIds = new ArrayList();
                PlayerState.selectedIds.addAll(MainActivity.trackIds);
                PlayerState.originalQueueIds.addAll(PlayerState.selectedIds);
                PlayerState.shuffled = false;
                PlayerState.repeatMode = 0;

                // Cleared before the track is set, so later loads skip this block even if setting
                // the track fails below.
                MainActivity.isNowPlayEmpty = false;

                try {
                    // Ids are stored as strings and parsed back to long for the lookup; any
                    // failure is only logged and the queue built above is kept.
                    PlayHelperFunctions.setPlayerTrack(owner.getActivity().getApplicationContext(), PlayHelperFunctions.getTrack(owner.getActivity().getApplicationContext(), Long.parseLong((String) MainActivity.trackIds.get(0))), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Initialization error", "Exception setting the first track to audio player.");
                }

                MainActivity.isFirstTrackSet = true;
            }

            owner.loadedTime = System.nanoTime();
        } else {
            // noTracks is read by onPostExecute on the UI thread to show the message instead of
            // the list.
            owner.noTracks = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        owner.loadingClock.setVisibility(View.GONE);

        if (!owner.noTracks) {
            // Set the adapter
            owner.setupAdapter();

            // Set the Fast Scroller
            owner.setupFastScroller(owner.rootView);
        }

        else {
            // Set the sorry message in the first tab, if there are no tracks
            owner.messageView.setVisibility(View.VISIBLE);
            owner.messageView.setTextColor(ThemeColors.textColor);
            owner.recyclerView.setVisibility(View.GONE);
        }

        // Taken after the UI update, so finishedTime minus loadedTime measures the UI part of the
        // load.
        owner.finishedTime = System.nanoTime();
    }
}
