/*
 * Fills the album fragment's list from the media store on a background thread, then swaps the
 * fragment's loading clock for either the album list or its empty message. onPreExecute shows the
 * tinted clock, doInBackground reads the rows and onPostExecute hides the clock; all state lives
 * in fields of the fragment.
 */
package com.norvolix.mp3.ark.music.player;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads albums off the UI thread. The fragment's noAlbums flag ends up true only when no album was
 * added, and finishLoading then shows the empty message.
 */
class AlbumLoadTask extends AsyncTask<Void, Void, Void>{
    final AlbumsFragment fragment;

    AlbumLoadTask(AlbumsFragment albumsFragment){
        fragment=albumsFragment;
    }

    /**
     * readAlbumRow fills the fragment's albumId, albumName, artistName, albumArtPath and songCount
     * fields, which are read straight after, so each row must be read and added before the next.
     * id counts only accepted rows, giving ids 0, 1, 2 in list order.
     */
    protected Void loadAlbums(Void... params) {
        int id = 0;
        Cursor albumCursor = MediaQuery.query(fragment.getContext(), "albums");
        if (albumCursor != null) {
            while (albumCursor.moveToNext()) {
                if (fragment.readAlbumRow(albumCursor)) {
                    // Add the album row to the array and increment the id
                    AlbumItem newAlbum = new AlbumItem(id++, fragment.albumId, fragment.albumName, fragment.artistName, fragment.albumArtPath, fragment.songCount);
                    fragment.albums.add(newAlbum);
                }
            }
            // The cursor is closed only when the query returned one; a null cursor leaves id at 0.
            MusicUtils.closeCursor(albumCursor);
        }
        if(id==0){
            fragment.noAlbums=true;
        }
        return null;
    }

    protected Void doInBackground(Void... param) {
        return loadAlbums(param);
    }

    /**
     * Runs on the UI thread, after onPreExecute has set loadingClock. The adapter and fast
     * scroller are set up only when albums were found.
     */
    protected void finishLoading(Void result) {
        super.onPostExecute(result);
        fragment.loadingClock.setVisibility(View.GONE);
        if (!fragment.noAlbums) {
            fragment.refreshAdapter();
            fragment.setupFastScroller(fragment.contentView);
        }else{
            fragment.emptyMessage.setVisibility(View.VISIBLE);
            fragment.emptyMessage.setTextColor(ThemeColors.accentColor);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }
    protected void onPostExecute(Void result) {
        finishLoading(result);
    }

    /**
     * Runs on the UI thread before the background work. SRC_ATOP paints the accent colour only
     * over the clock's opaque pixels.
     */
    protected void onPreExecute(){
        super.onPreExecute();
        fragment.loadingClock = (ImageView) fragment.contentView.findViewById(R.id.loading_clock);
        fragment.loadingClock.setVisibility(View.VISIBLE);
        Drawable nowDrawable = fragment.getResources().getDrawable(R.drawable.clock);
        nowDrawable.setColorFilter(ThemeColors.accentColor, PorterDuff.Mode.SRC_ATOP);
        fragment.loadingClock.setImageDrawable(nowDrawable);
    }
}
