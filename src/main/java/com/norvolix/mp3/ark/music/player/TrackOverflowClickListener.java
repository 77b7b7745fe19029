/*
 * Opens the track menu for a row's overflow button, passing the clicked view, the activity and the
 * Track at the position captured when the listener was made.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class TrackOverflowClickListener implements View.OnClickListener
{

    final SearchTrackAdapter adapter;
    final int position;

    TrackOverflowClickListener(SearchTrackAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {

        adapter.showTrackMenu(view, adapter.activity,
                (Track) adapter.items.get(position));

    }
}
