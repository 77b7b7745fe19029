/*
 * Holds one artist row and acts on its taps. The constructor looks up the card, the three text
 * views, the overflow button and the selection overlay once, then registers the holder on the
 * whole itemView. A plain tap starts SongsUnderTest with "X" set to "Artist" plus the artist's id
 * and name. While the static MainActivity.actionModeActive flag is set, taps go to the
 * ItemClickListener with the adapter position instead, and long presses go to that listener
 * whenever one is set.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view for one artist; the whole row handles both click and long click.
 */
public class ArtistTabViewHolder extends ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    TextView titleText;
    TextView albumCountText;
    TextView trackCountText;
    CardView cardView;
    Activity activity;
    ImageView overflowButton;
    final ArtistAdapter adapter;
    View selectedOverlay;
    private ItemClickListener actionListener;


    /**
     * actionListener may be null. Both handlers check it before use, so a holder built without one
     * still opens artists on a plain tap.
     */
    public ArtistTabViewHolder(ArtistAdapter adapter, Activity activity, View itemView, ItemClickListener actionListener) {
        super(itemView);
        this.adapter = adapter;
        cardView = (CardView) itemView.findViewById(R.id.cv);
        titleText = (TextView) itemView.findViewById(R.id.playList_name);
        albumCountText = (TextView) itemView.findViewById(R.id.artist_no_album);
        trackCountText = (TextView) itemView.findViewById(R.id.artist_noOfSongs);
        this.activity = activity;
        overflowButton = (ImageView)itemView.findViewById(R.id.my_overflow);
        selectedOverlay = itemView.findViewById(R.id.selected_overlay);
        this.actionListener = actionListener;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a listener this returns false, so the long press is not consumed.
        return actionListener != null ? actionListener.onItemLongClicked(getAdapterPosition()) :false;
    }

    @Override
    public void onClick(View v) {
        // Outside selection mode this opens the artist's songs, reading id and name from the
        // shared static list at index getAdapterPosition(). In selection mode the click goes to the listener, if
        // one is set.
        if (!MainActivity.actionModeActive) {
            Intent i = new Intent(activity, SongsUnderTest.class);
            i.putExtra("X", "Artist");
            // The adapter position indexes the static ArtistAdapter.artists list, so that list
            // must be in the same order as the rows on screen.
            i.putExtra("id", ((MediaItem) ArtistAdapter.artists.get(getAdapterPosition())).getId());
            i.putExtra("title", ((MediaItem) ArtistAdapter.artists.get(getAdapterPosition())).getName());
            this.activity.startActivity(i);
        } else if (actionListener != null) {
            actionListener.onItemClicked(getAdapterPosition());
        }
    }
}
