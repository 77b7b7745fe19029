/*
 * Holds one artist card's views, each looked up once by id in the constructor. It also keeps the
 * adapter, activity and click listener passed in when the row is created.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ArtistViewHolder extends RecyclerView.ViewHolder
{
    CardView cardView;
    TextView nameView;
    TextView albumCountView;
    TextView songCountView;
    View selectedOverlay;
    Activity activity;
    ImageView overflowButton;
    private ItemClickListener config;
    final ArtistListAdapter adapter;

    public ArtistViewHolder(ArtistListAdapter adapter, final Activity activity,
                            View itemView, final ItemClickListener itemListener)
    {
        super(itemView);
        this.adapter = adapter;
        // Each findViewById result is cast to the type the layout must provide for that id. A
        // layout with a different view type under one of these ids fails here with a
        // ClassCastException.
        cardView = (CardView) itemView.findViewById(R.id.cv);
        nameView = (TextView) itemView.findViewById(R.id.playList_name);
        albumCountView = (TextView) itemView.findViewById(R.id.artist_no_album);
        songCountView = (TextView) itemView.findViewById(R.id.artist_noOfSongs);
        this.activity = activity;
        overflowButton = (ImageView) itemView.findViewById(R.id.my_overflow);
        selectedOverlay = itemView.findViewById(R.id.selected_overlay);
        this.config = itemListener;
    }
}
