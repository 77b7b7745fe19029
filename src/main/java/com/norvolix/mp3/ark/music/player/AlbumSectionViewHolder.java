/*
 * Holds the card, title, artist, track count and overflow views of one album item shown by
 * AlbumListAdapter, together with its adapter, activity and click callback.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AlbumSectionViewHolder extends ViewHolder {
    /**
     * Owning adapter, fixed for the holder's lifetime.
     */
    final AlbumListAdapter adapter;
    TextView artistView;
    CardView card;
    private ItemClickListener callback;
    ImageView overflowButton;
    TextView titleView;
    TextView trackCountView;
    Activity activity;

    /**
     * album_layout_test must contain cv, playList_name, album_artist, artist_noOfSongs and
     * my_overflow with these view types. A missing id leaves the field null, and binding then
     * throws NullPointerException.
     */
    public AlbumSectionViewHolder(AlbumListAdapter albumListAdapter, Activity activity, View view, ItemClickListener itemClickListener) {
        // No click or long-click handler is set on the view in this class.
        super(view);
        this.adapter = albumListAdapter;
        this.card = (CardView) view.findViewById(R.id.cv);
        this.titleView = (TextView) view.findViewById(R.id.playList_name);
        this.artistView = (TextView) view.findViewById(R.id.album_artist);
        this.trackCountView = (TextView) view.findViewById(R.id.artist_noOfSongs);
        this.activity = activity;
        this.overflowButton = (ImageView) view.findViewById(R.id.my_overflow);
        this.callback = itemClickListener;
    }
}
