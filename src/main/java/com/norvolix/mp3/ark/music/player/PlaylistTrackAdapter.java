/*
 * Shows one playlist's songs on top of TrackListAdapter's rows and keeps the parallel tracks and
 * ids lists in step. Touching a row's handle starts a drag through dragListener. Each move
 * rewrites every member's play order in the media store. A swipe or the menu's delete takes the
 * member out of the playlist and out of both lists. When a drag ends the whole list is bound
 * again, so the positions that rows captured at bind time match the new order.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one playlist in SongsUnderTest: TrackListAdapter's rows, which DragSwipeCallback
 * moves (the member keeps its new place in the playlist) or removes from the playlist. A row's
 * drag handle starts the move.
 */
class PlaylistTrackAdapter extends TrackListAdapter implements ItemMoveListener {
    final DragStartListener dragListener;
    final Long playlistId;

    PlaylistTrackAdapter(List songs, ArrayList songIds, SongsUnderTest activity, DragStartListener dragListener, Long playlistId) {
        super(activity, songs, songIds, activity);
        this.dragListener = dragListener;
        this.playlistId = playlistId;
    }

    @Override
    public void onItemMove(int from, int to) {
        // Remove then add moves one element: from 1 to 3 in [a,b,c,d] gives [a,c,d,b].
        tracks.add(to, tracks.remove(from));
        // ids moves the same way, so index i in both lists stays the same song.
        ids.add(to, ids.remove(from));
        // Saving runs on every single move, even in the middle of a drag, and each save issues one
        // update per member.
        savePlayOrder();
        notifyItemMoved(from, to);
    }

    @Override
    public void onItemDismiss(int position) {
        // The member leaves the playlist first, using the id still at position; the ids are held
        // as strings, so it is parsed to a long.
        MusicUtils.removeFromPlaylist(activity, playlistId, Long.parseLong((String) ids.get(position)));
        ids.remove(position);
        // ids is trimmed here, and the track list is left to removeTrack.
        removeTrack(position);
    }

    /**
     * A playlist song's menu: its delete item takes the song out of the playlist; the other items
     * act as in any song list.
     */
    @Override
    void showPopupMenu(View view, Activity a, Track t) {
        // No menu opens while the action mode is active.
        if (MainActivity.actionModeActive) {
            return;
        }
        PopupMenu popup = new PopupMenu(a, view);
        popup.inflate(R.menu.long_click_actions);
        // Same menu resource as other song lists, with only the delete entry retitled.
        popup.getMenu().findItem(R.id.cnt_mnu_delete).setTitle(R.string.remove_from_playlist);
        // The index is looked up by id when the menu opens, not when an item is chosen.
        final int index = ids.indexOf(t.getId());
        ArrayList one = new ArrayList();
        one.add(t.getId());
        // songMenu gets a one-element list holding this song's id, so its actions apply to this
        // song alone.
        final TrackListMenuListener songMenu = new TrackListMenuListener(this, a, index, one, t.getTitle(), t.getId(), t);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() != R.id.cnt_mnu_delete) {
                    return songMenu.onMenuItemClick(item);
                }
                // Delete takes the same path as a swipe.
                onItemDismiss(index);
                return true;
            }
        });
        popup.show();
    }

    /** Gives each member its row's place as its play order. */
    void savePlayOrder() {
        ContentValues values = new ContentValues();
        for (int i = 0; i < ids.size(); i++) {
            // The same ContentValues is reused, and put replaces the previous PLAY_ORDER. With 50
            // songs there are 50 updates, each matching its member by AUDIO_ID.
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            activity.getContentResolver().update(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    values, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{(String) ids.get(i)});
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout carries the drag handle that DragHolder looks up.
        return new DragHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.track_layout_test, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The handle icon is tinted with ThemeColors.secondaryText on every bind.
        Drawable grab = activity.getResources().getDrawable(R.drawable.grab_material);
        grab.setColorFilter(ThemeColors.secondaryText, PorterDuff.Mode.SRC_ATOP);
        ((DragHolder) holder).handle.setImageDrawable(grab);
    }

    /** A track row whose handle starts a drag; DragSwipeCallback calls it back as ItemTouchViewHolder. */
    class DragHolder extends TrackListViewHolder implements ItemTouchViewHolder, View.OnTouchListener {
        final ImageView handle;

        DragHolder(View itemView) {
            super(PlaylistTrackAdapter.this, PlaylistTrackAdapter.this.activity, itemView, (SongsUnderTest) PlaylistTrackAdapter.this.activity);
            handle = (ImageView) itemView.findViewById(R.id.drag_handle);
            handle.setVisibility(View.VISIBLE);
            handle.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the first touch of a gesture starts the drag.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.startDrag(this);
            }
            // Returning false leaves the event to other handlers.
            return false;
        }

        /** The drag has ended: the rows are bound again, so their menus act on their new places. */
        @Override
        public void onItemClear() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemSelected() {
        }
    }
}
