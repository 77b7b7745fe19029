/*
 * Loads the artist list for ArtistsFragment off the UI thread. onPreExecute shows a tinted clock
 * image in the fragment's root view. doInBackground fills the fragment's shared items list from
 * the MediaStore artist query. onPostExecute hides the clock and then either builds the adapter
 * and fast scroller or shows the empty message. The fragment's rootView must be set before
 * execute, and showResults hides the same clock view that onPreExecute stored.
 */
package com.norvolix.mp3.ark.music.player;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

class LoadArtistsTask extends AsyncTask<Void, Void, Void> {
    final ArtistsFragment outer;

    LoadArtistsTask(ArtistsFragment outerInstance){
        super();
        outer = outerInstance;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        outer.loadingClock = (ImageView) outer.rootView.findViewById(R.id.loading_clock);
        outer.loadingClock.setVisibility(View.VISIBLE);
        Drawable clockDrawable = outer.getResources().getDrawable(R.drawable.clock);
        clockDrawable.setColorFilter(ThemeColors.subtitleTextColor, PorterDuff.Mode.SRC_ATOP);
        outer.loadingClock.setImageDrawable(clockDrawable);
    }

    protected Void loadArtists(Void... params){
        // Running index of kept artists, used as each MediaItem's first value, so skipped rows
        // leave no gaps: rows A, (null name), B get 0 and 1.
        int id = 0;
        Cursor cursor = MediaQuery.queryByType(outer.getContext(), "artists");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String artistName = cursor.getString(1);
                int numTracks = cursor.getInt(2);
                int numAlbums = cursor.getInt(3);
                Long artistId = cursor.getLong(0);

                // Skipped rows don't advance id, so an artist with zero albums or zero tracks
                // never reaches the list.
                if(artistName == null || numAlbums == 0 || numTracks == 0 || artistId == 0) continue;

                MediaItem currentArtist = new MediaItem(id, artistId, artistName, numTracks, numAlbums);
                outer.items.add(currentArtist);
                id++;
            }
            MusicUtils.closeCursor(cursor);
        }

        // noArtists is set when no artist was added; showResults then shows the empty message
        // instead of the list.
        if(id <= 0){
            outer.noArtists = true;
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params){
        return loadArtists(params);
    }

    protected void showResults(Void params){
        super.onPostExecute(params);
        outer.loadingClock.setVisibility(View.GONE);

        if(!outer.noArtists){
            outer.initAdapter();
            outer.setupFastScroller(outer.rootView);
        }
        else{
            outer.emptyMessage.setVisibility(View.VISIBLE);
            outer.emptyMessage.setTextColor(ThemeColors.subtitleTextColor);
            outer.recycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostExecute(Void params){
        showResults(params);
    }
}
