/*
 * Handles the choice made in one playlist row's overflow menu, and splits on whether the row's id
 * is -1. Built-in rows get a list of song ids first and pass it to MusicUtils. User playlists are
 * played or queued by their playlist id, edited through the adapter, or deleted. Every path
 * returns true, so each click counts as handled, even an unknown item.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * Overflow menu of one playlist row. A user playlist plays or queues its members, is renamed
 * through the adapter's edit dialog or deleted; a built-in (id -1) plays or queues the songs its
 * name selects.
 */
class PlaylistPopupListener implements PopupMenu.OnMenuItemClickListener {

    final PlaylistListAdapter adapter;
    final Long id;
    final Activity activity;
    final PlaylistItem item;
    final int position;

    PlaylistPopupListener(PlaylistListAdapter adapter, Long id, Activity activity, PlaylistItem item, int position) {
        this.adapter = adapter;
        this.id = id;
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // id is a boxed Long, so this compares its unboxed value, and a null id throws here.
        if (id == -1) {
            // Stripping spaces turns the name "Recently Added" into the key "RecentlyAdded"; any
            // other name is passed to the database as its song key.
            String choice = item.getName().replace(" ", "");
            // The ids are fetched before the switch, so the lookup runs even when the chosen item
            // is then ignored.
            ArrayList<String> ids = choice.equals("RecentlyAdded") ? MusicUtils.getRecentlyAddedIds(activity)
                    : SongInfoDatabase.getInstance(activity).getSongIdStrings(choice);
            switch (menuItem.getItemId()) {
                case R.id.cnt_menu_play:
                    // Playback starts at index 0, the first id of the list.
                    MusicUtils.playSongs(activity, ids, 0, false);
                    break;
                case R.id.cnt_menu_play_next:
                    MusicUtils.insertNextSongs(activity, ids);
                    break;
                case R.id.cnt_menu_add_queue:
                    MusicUtils.appendToQueue(activity, ids);
                    break;
                default:
                    break;
            }
            return true;
        }
        switch (menuItem.getItemId()) {
            case R.id.cnt_menu_play:
                MusicUtils.playSongsFromQuery(activity, id, "playlist", false);
                break;
            case R.id.cnt_menu_play_next:
                MusicUtils.insertNextFromQuery(activity, id, "playlist");
                break;
            case R.id.cnt_menu_add_queue:
                MusicUtils.appendFromQuery(activity, id, "playlist");
                break;
            case R.id.cnt_mnu_edit:
                adapter.showEditDialog(activity, item, id);
                break;
            case R.id.cnt_mnu_delete:
                // The row is dropped by its stored position only after the delete call returns, so
                // that position must still match the adapter's list.
                MusicUtils.deletePlaylist(activity.getContentResolver(), id);
                adapter.removePlaylistAt(position);
                break;
            default:
                break;
        }
        return true;
    }
}
