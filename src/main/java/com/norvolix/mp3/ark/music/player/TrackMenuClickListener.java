package com.norvolix.mp3.ark.music.player;

import android.view.View;

//opens the track menu from a row's overflow button
class TrackMenuClickListener implements View.OnClickListener
{
    final NowPlayingAdapter adapter;
    final NowPlayingViewHolder holder;

    TrackMenuClickListener(NowPlayingAdapter adapter,NowPlayingViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        // The row's position is read at click time, as a drag moves rows without binding them
        // again, and looked up in displayedTracks, so that list must match the rows shown.
        adapter.showTrackMenu(view, adapter.activity, adapter.displayedTracks.get(holder.getAdapterPosition()));
    }

}
