/*
 * Holds the views of one album card in a RecyclerView and turns taps on it into actions. The
 * constructor looks up the card's child views and registers the holder as both click and
 * long-click listener on the item view. A tap opens SongsUnderTest for the album at the holder's
 * current adapter position unless MainActivity.actionModeActive is set; in that case taps and long
 * presses go to the ItemClickListener instead.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlbumViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    implements android.view.View.OnClickListener, android.view.View.OnLongClickListener
{
    final AlbumAdapter adapter;
    Activity activity;
    /**
     * May be null; both handlers check it, so a holder built without a listener ignores taps in
     * action mode and leaves long presses unconsumed.
     */
    private ItemClickListener listener;
    CardView cardView;
    TextView albumName, albumArtist;
    ImageView albumArt;
    LinearLayout lowerLayout;
    ImageView overflowButton;
    View selectedOverlay;

    public AlbumViewHolder(AlbumAdapter albumAdapter, Activity hostActivity, View view, ItemClickListener iteminterface)
    {
        super(view);
        adapter = albumAdapter;
        cardView = (CardView)view.findViewById(R.id.cvGrid);
        albumName = (TextView)view.findViewById(R.id.album_name);
        albumArtist = (TextView)view.findViewById(R.id.album_artist);
        albumArt = (ImageView)view.findViewById(R.id.album_art);
        lowerLayout = (LinearLayout)view.findViewById(R.id.lower_layout);
        activity = hostActivity;
        overflowButton = (ImageView)view.findViewById(R.id.my_overflow);
        selectedOverlay = view.findViewById(R.id.selected_overlay);
        listener = iteminterface;
        // Registering on the whole item view, not only the card, makes a tap anywhere in the row
        // reach onClick and onLongClick.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // MainActivity.actionModeActive is static, so every holder switches behaviour at the same
        // time.
        if(!MainActivity.actionModeActive)
        {
            Intent intent = new Intent(activity, SongsUnderTest.class);
            intent.putExtra("X", "Album");
            // Id and title are both read from AlbumAdapter.albums at position getAdapterPosition(), so they come
            // from the same entry.
            intent.putExtra("id", AlbumAdapter.albums.get(getAdapterPosition()).getAlbumId());
            intent.putExtra("title", AlbumAdapter.albums.get(getAdapterPosition()).getAlbumTitle());
            activity.startActivity(intent);
        } else
        if(listener != null)
            listener.onItemClick(getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view)
    {
        // The listener's return value decides whether the long press is consumed; with no listener
        // false is returned and the press is not consumed.
        if(listener != null)
            return listener.onItemLongClick(getAdapterPosition());
        return false;
    }

}
