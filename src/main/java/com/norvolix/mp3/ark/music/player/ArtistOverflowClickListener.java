/*
 * On click, takes the MediaItem at the stored position from the adapter's artists list and passes
 * it, the clicked view and the adapter's activity to showPopupMenu.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Keeps the position given at bind time and reads the item from the shared list only when clicked.
 */
class ArtistOverflowClickListener implements View.OnClickListener {
    final int position;
    final ArtistAdapter adapter;
    ArtistOverflowClickListener (ArtistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(v, adapter.activity, (MediaItem) adapter.artists.get(position));
    }
}
