package com.norvolix.mp3.ark.music.player;

import android.view.View;

//opens the track menu from a row's overflow button
class TrackMenuClickListener implements View.OnClickListener
{
    final PlaylistAdapter adapter;
    final int position;

    TrackMenuClickListener(PlaylistAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The position is fixed at bind time and read from displayedTracks at click time, so that
        // list must match the rows shown.
        adapter.showTrackMenu(view, adapter.activity, adapter.displayedTracks.get(position));
    }

}
