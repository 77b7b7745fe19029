/*
 * Caches the views of one track card so that SearchTrackAdapter.bindTrackHolder can fill them on
 * every bind without a lookup. The adapter and activity are kept for code working with the holder.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one track card, looked up once at creation. The title goes in playList_name,
 * and songCountView shows the track details, not a count.
 */
public class SearchTrackViewHolder extends RecyclerView.ViewHolder
{
    CardView cardView;
    TextView titleView;
    TextView artistView;
    TextView songCountView;
    View selectedOverlay;
    Activity activity;
    ImageView overflowButton;
    final SearchTrackAdapter adapter;

    public SearchTrackViewHolder(SearchTrackAdapter adapter, final Activity activity,
                           View itemView, final ItemClickListener itemListener)
    {
        super(itemView);
        this.adapter = adapter;
        // Each id must exist in the inflated track layout. findViewById would otherwise return
        // null, and the first bind would throw NullPointerException.
        cardView = (CardView) itemView.findViewById(R.id.cv);
        titleView = (TextView) itemView.findViewById(R.id.playList_name);
        artistView = (TextView) itemView.findViewById(R.id.track_artist);
        songCountView = (TextView) itemView.findViewById(R.id.artist_noOfSongs);
        this.activity = activity;
        overflowButton = (ImageView) itemView.findViewById(R.id.my_overflow);
        selectedOverlay = itemView.findViewById(R.id.selected_overlay);
    }

}
