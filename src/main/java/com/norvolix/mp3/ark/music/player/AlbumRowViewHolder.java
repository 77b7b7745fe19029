/*
 * Holds the views of one album row and handles taps on the whole row. Outside action mode a tap
 * opens SongsUnderTest; in action mode taps and long presses go to the ItemClickListener. The
 * views are filled by AlbumRowAdapter.bindHolder, and the albums list is the adapter's own, so the
 * row looks up its album by getAdapterPosition() at tap time.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Row for one album, whose data is read by row position from its adapter's list.
 */
public class AlbumRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    CardView card;
    TextView nameView;
    TextView artistView;
    RoundedImageView artView;
    View selectedOverlay;
    Activity activity;
    ImageView overflowView;
    /**
     * May be null; both handlers check before calling it.
     */
    private ItemClickListener listener;
    /**
     * Same list object the adapter binds from and removes items from.
     */
    private List albums;

    /**
     * The row registers itself for clicks and long clicks; the overflow button's listener is set
     * during binding instead.
     */
    public AlbumRowViewHolder(Activity activity, View v, ItemClickListener selectionListener, List albums)
    {
        super(v);
        card = (CardView) v.findViewById(R.id.cv);
        nameView = (TextView)v.findViewById(R.id.playList_name);
        artistView = (TextView)v.findViewById(R.id.album_artist);
        artView = (RoundedImageView) v.findViewById(R.id.album_art);
        selectedOverlay = v.findViewById(R.id.selected_overlay);
        this.activity = activity;
        overflowView= (ImageView) v.findViewById(R.id.my_overflow);
        listener = selectionListener;
        this.albums = albums;
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        // The long press is consumed only when the listener reports this row as selectable.
        if(listener!=null)
            return listener.isSelectable(getAdapterPosition());
        else
            return false;
    }

    @Override
    public void onClick(View view)
    {
        // Outside selection mode a tap opens the album's track list with kind "Album", its id and
        // its title; in selection mode the tap goes to the listener.
        if (!MainActivity.actionModeActive) {
            Intent intent = new Intent(activity, SongsUnderTest.class);
            intent.putExtra("X", "Album");
            // Extras come from getId() and getTitle(), not from the getAlbumName() shown in the
            // row.
            intent.putExtra("id", ((AlbumItem)albums.get(getAdapterPosition())).getId());
            intent.putExtra("title", ((AlbumItem)albums.get(getAdapterPosition())).getTitle());
            activity.startActivity(intent);
        } else {
            if(listener!=null)
                listener.onItemClicked(getAdapterPosition());
        }
    }
}
