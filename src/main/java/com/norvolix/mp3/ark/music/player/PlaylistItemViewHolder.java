/*
 * Holds one playlist row's views and handles its taps and long presses. The branch taken reads the
 * adapter's static selectionMode and checkedItems and MainActivity.actionModeActive at tap time,
 * not at bind time.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Row of the playlists list. On the picker (selection mode) a tap adds the picked tracks to this
 * playlist and closes the picker; in an action mode it goes to the listener; otherwise it opens
 * the playlist's songs. The built-ins (id -1) open by their name without spaces, e.g.
 * "RecentlyAdded".
 */
public class PlaylistItemViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    CardView cardView;
    TextView nameView;
    View checkView;
    View menuButton;
    Activity activity;
    final PlaylistListAdapter adapter;
    /**
     * May be null; taps in action mode and long presses then do nothing.
     */
    private ItemClickListener listener;

    public PlaylistItemViewHolder(PlaylistListAdapter adapter, Activity activity, View itemView, ItemClickListener listener) {
        super(itemView);
        this.adapter = adapter;
        this.activity = activity;
        this.listener = listener;
        cardView = (CardView) itemView.findViewById(R.id.cv);
        nameView = (TextView) itemView.findViewById(R.id.playList_name);
        checkView = itemView.findViewById(R.id.playlist_check);
        menuButton = itemView.findViewById(R.id.my_overflow);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false when there is no listener leaves the long press unconsumed.
        return listener != null && listener.onItemLongClick(getAdapterPosition());
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns -1 while the row is being removed or not yet laid out, and
        // the list lookup then throws.
        PlaylistItem item = (PlaylistItem) PlaylistListAdapter.playlists.get(getAdapterPosition());
        if (PlaylistListAdapter.selectionMode) {
            // Adds the picker's checked tracks to the playlist with this row's id.
            MusicUtils.addTracksToPlaylist(activity.getContentResolver(), PlaylistListAdapter.checkedItems, item.getId());
            Toast.makeText(activity, activity.getString(R.string.added_to_playlist_toast) + item.getName(), Toast.LENGTH_SHORT).show();
            // The picker closes after one tap, so each visit adds to at most one playlist.
            activity.finish();
        } else if (MainActivity.actionModeActive) {
            if (listener != null)
                listener.onItemClick(getAdapterPosition());
        } else {
            Intent intent = new Intent(activity, SongsUnderTest.class);
            // Any other id sends the fixed value "PlayList", with the numeric id in its own extra.
            intent.putExtra("X", item.getId() == -1 ? item.getName().replace(" ", "") : "PlayList");
            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getName());
            activity.startActivity(intent);
        }
    }
}
