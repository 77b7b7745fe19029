/*
 * Turns one choice from a track's overflow menu into an action. Most choices call MusicUtils
 * helpers or start an activity. Deletion goes through a confirmation dialog whose buttons get this
 * listener back, so they reach the same adapter, position and track. Whatever was picked, the
 * choice is then logged to Answers and reported as handled. All context is captured when the menu
 * is built, and none of it is read again from the adapter afterwards.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * Overflow menu for one track, where pos is the track's index in the adapter's id list.
 */
class TrackListMenuListener implements PopupMenu.OnMenuItemClickListener {

    final TrackListAdapter adapter;
    final Activity activity;
    final int pos;
    /**
     * Raw list passed unchanged to the playlist picker and to the play-next and queue calls, so
     * one object serves as the selection for all three.
     */
    final ArrayList selectionOfOneItem;
    final String songName;
    final String songId;
    final Track track;

    /**
     * The position, id and track describe the row as it was when the menu opened. If the adapter's
     * lists change while the menu is showing, these values are not refreshed.
     */
    TrackListMenuListener(TrackListAdapter adapter, Activity activity, int pos, ArrayList selectionOfOneItem, String songName, String songId, Track track) {
        this.adapter = adapter;
        this.activity = activity;
        this.pos = pos;
        this.selectionOfOneItem = selectionOfOneItem;
        this.songName = songName;
        this.songId = songId;
        this.track=track;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.cnt_menu_play:
                // Plays the whole id list starting at this track, not just the single track.
                MusicUtils.playSongs(activity, adapter.ids, pos,false);
                break;
            case R.id.addToPlaylist:
                Intent intent = new Intent(activity, PlayListSelectionTest.class);
                intent.putExtra("songName", songName);
                // Only this track's id is passed, so the playlist picker adds one song.
                intent.putExtra("selectedIdList", selectionOfOneItem);
                activity.startActivity(intent);
                break;
            case R.id.cnt_mnu_edit:
                Intent intents = new Intent(activity, EditInfoActivity.class);
                intents.putExtra("editSongId", songId);
                activity.startActivity(intents);
                // The editor is started first and then this activity is stored in the shared
                // static. Code elsewhere reading lastActivity sees the activity that opened the
                // editor.
                MusicUtils.lastActivity = activity;
                break;
            case R.id.cnt_mnu_share:
                // Sharing uses the track's file path rather than its id, wrapped in a fresh
                // one-element list for buildShareIntent.
                ArrayList shareList=new ArrayList();
                shareList.add(track.getPath());
                activity.startActivity(MusicUtils.buildShareIntent(shareList));
                break;
            case R.id.cnt_mnu_delete:
                // Deleting waits for confirmation, and the dialog can also be dismissed with back.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_delete_text);
                builder.setMessage(R.string.delete_single_song_toast);
                builder.setCancelable(true);
                // Both dialog listeners receive this menu listener, so the yes and no handlers can
                // reach its adapter, position and track.
                builder.setPositiveButton(R.string.yes_text, new TrackDeleteConfirmListener(this));
                builder.setNegativeButton(R.string.no_text, new TrackDeleteCancelListener(this));
                builder.create().show();

                break;

            case R.id.cnt_menu_play_next:
                // The same one-track selection is used here and for add-to-queue; the two differ
                // only in where MusicUtils places it.
                MusicUtils.insertNextSongs(activity,selectionOfOneItem);
                break;

            case R.id.cnt_menu_add_queue:
                MusicUtils.appendToQueue(activity,selectionOfOneItem);
                break;

            case R.id.cnt_set_ringtone:
                MusicUtils.setAsRingtone(track,activity);
                break;

        }

        try {
            // Every choice, including ids not matched above, is logged with the host activity
            // name; logging failures are only printed, and returning true marks the click as
            // handled.
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("OF "+item.toString()).putCustomAttribute("Recycler Activity", adapter.activity.getLocalClassName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
