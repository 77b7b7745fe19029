/*
 * Handles the popup menu of one track in the search list: play, add to playlist, edit info, share,
 * delete after confirmation, play next, add to queue, and set as ringtone. Everything the menu was
 * built with is kept in final fields. The delete dialog's listeners receive this object, so they
 * read the same adapter, position and ids.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * Popup actions for one track. trackIds is the one-element list built in showTrackMenu, while
 * adapter.trackIds holds every track of the list.
 */
class SearchTrackMenuListener implements PopupMenu.OnMenuItemClickListener
{
    /**
     * Play reads adapter.trackIds from here, and the delete handler reaches the adapter through
     * this object.
     */
    final SearchTrackAdapter adapter;
    final Activity activity;
    /**
     * This is the index found by indexOf when the menu was built. It is not refreshed if items
     * changes while the popup is open.
     */
    final int position;
    final ArrayList trackIds;
    final String songName;
    final String songId;
    /**
     * Share uses the path of this Track and the ringtone action uses the whole object, rather than
     * looking the track up by id.
     */
    final Track track;

    SearchTrackMenuListener(SearchTrackAdapter adapter, Activity activity, int position,
                      ArrayList trackIds, String songName, String songId, Track track)
    {
        this.adapter = adapter;
        this.activity = activity;
        this.position = position;
        this.trackIds = trackIds;
        this.songName = songName;
        this.songId = songId;
        this.track = track;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            // Play uses the full adapter id list with this position, so playback continues past
            // this track. The position is the index found by indexOf in items.
            case R.id.cnt_menu_play:
                BackgroundHelper.playSongs(activity,
                        adapter.trackIds, position, false);
                break;

            case R.id.addToPlaylist:
                Intent playListIntent = new Intent(activity,
                        PlayListSelectionTest.class);
                // The playlist screen gets the song name and the one-element id list under
                // "selectedIdList".
                playListIntent.putExtra("songName", songName);
                playListIntent.putExtra("selectedIdList", trackIds);
                activity.startActivity(playListIntent);
                break;

            case R.id.cnt_mnu_edit:
                Intent editSongIntent = new Intent(activity, EditInfoActivity.class);
                // The edit screen receives only the id and loads everything else itself.
                editSongIntent.putExtra("editSongId", songId);
                activity.startActivity(editSongIntent);
                BackgroundHelper.lastActivity = activity;
                break;

            case R.id.cnt_mnu_share:
                // Sharing goes by file path, not by id, wrapped in a list for buildShareIntent.
                ArrayList<String> playPaths = new ArrayList<>();
                playPaths.add(track.getPath());
                // buildShareIntent takes a list, so one path is wrapped in a single-element
                // ArrayList.
                Intent shareIntent = BackgroundHelper
                        .buildShareIntent(playPaths);
                activity.startActivity(shareIntent);
                break;

            // Deletion waits for confirmation. The yes handler deletes the ids in trackIds and
            // removes this position from the adapter.
            case R.id.cnt_mnu_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_delete_text);
                builder.setMessage(R.string.delete_single_song_toast);
                // Being cancelable, the dialog can be closed with back or an outside tap. Neither
                // button listener runs then, so nothing is deleted.
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes_text,
                        new TrackDeleteListener(this));
                builder.setNegativeButton(R.string.no_text,
                        new TrackCancelListener(this));
                builder.create().show();
                break;

            case R.id.cnt_menu_play_next:
                // Both queue actions get only this track's id.
                BackgroundHelper.insertNextSongs(activity,
                        trackIds);
                break;

            case R.id.cnt_menu_add_queue:
                BackgroundHelper.appendToQueue(activity,
                        trackIds);

                break;

            case R.id.cnt_set_ringtone:
                BackgroundHelper.setAsRingtone(track,
                        activity);
                break;

            default:
                break;
        }
        // Always true, so every item, including unknown ids, counts as handled.
        return true;
    }
}
