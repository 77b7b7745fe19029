/*
 * When tapped, looks up the track at the stored position in the adapter's list and opens its popup
 * menu from the tapped view. The position must still index a valid track when the click arrives.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Opens the overflow menu for the track at the position captured when the row was bound.
 */
class TrackListOverflowClickListener implements View.OnClickListener {

    final TrackListAdapter adapter;
    final int pos;
    TrackListOverflowClickListener(TrackListAdapter x, int position){
        adapter= x;
        this.pos= position;
    }

    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(v, adapter.activity, (Track) adapter.tracks.get(pos));
    }
}
