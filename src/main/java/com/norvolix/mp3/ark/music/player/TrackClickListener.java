package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Opens the overflow menu for the track at the position captured when the row was bound.
 */
class TrackClickListener implements View.OnClickListener {

    final TrackListAdapter adapter;
    final int pos;
    TrackClickListener(TrackListAdapter x, int position){
        adapter= x;
        this.pos= position;
    }

    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(v, adapter.activity, (Track) adapter.tracks.get(pos));
    }
}
