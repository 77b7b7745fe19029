/*
 * Looks up the card, name, art and lower layout views of an album grid cell, which
 * ArtistAlbumsAdapter.bindAlbumHolder then fills. The whole cell is its own click target, and the
 * albums list it keeps is the adapter's, so the album is resolved from the cell's current position
 * when tapped.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Grid card for one album. A tap opens SongsUnderTest for that album.
 */
public class ArtistAlbumViewHolder
        extends android.support.v7.widget.RecyclerView.ViewHolder
        implements View.OnClickListener {

    CardView card;
    TextView albumName;
    ImageView albumArt;
    Activity activity;
    LinearLayout lowerLayout;
    /**
     * Same list object as the adapter's, assigned by reference.
     */
    List albums;

    /**
     * There is no long-click or action-mode check here; every tap opens the album.
     */
    public ArtistAlbumViewHolder(final Activity act, View itemView, List albums) {
        super(itemView);
        card = (CardView) itemView.findViewById(R.id.cvGrid);
        albumName = (TextView) itemView.findViewById(R.id.album_name);
        albumArt = (ImageView) itemView.findViewById(R.id.album_art);
        lowerLayout = (LinearLayout) itemView.findViewById(R.id.lower_layout);
        activity = act;
        this.albums = albums;

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads its adapter's albums list at index getAdapterPosition(). Sends X = "Album" with the
        // album's id and title.
        Intent songIntent = new Intent(activity, SongsUnderTest.class);
        songIntent.putExtra("X", "Album");
        songIntent.putExtra("id", ((AlbumItem) albums.get(getAdapterPosition())).getId());
        songIntent.putExtra("title", ((AlbumItem) albums.get(getAdapterPosition())).getTitle());
        activity.startActivity(songIntent);
    }

}
