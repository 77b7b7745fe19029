/*
 * Popup menu handler for one song row in the now playing list. It holds the row's adapter,
 * position, Track and ids, and each menu item either hands them to MusicUtils or opens another
 * activity. Delete is confirmed through SongDeleteConfirmListener and SongDeleteCancelListener,
 * which receive this object. The two queue actions also change the adapter's tracks and
 * displayedTracks lists directly, so the list shows the change at once.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * Handles the song popup menu. Every item, matched or not, is reported as consumed and then
 * recorded through Answers.
 */
class SongMenuListener implements PopupMenu.OnMenuItemClickListener {

    final NowPlayingAdapter adapter;
    final Activity activity;
    final int position;
    final ArrayList selectedIdList;
    final Track track;
    final String songName;
    final String songId;

    /**
     * selectedIdList must hold song id strings, because SongDeleteConfirmListener casts each entry to
     * String.
     */
    SongMenuListener(NowPlayingAdapter adapter, Activity activity, int position, ArrayList<String> parcelables, Track track, String songName, String songId) {
        this.adapter=adapter;
        this.activity = activity;
        this.position = position;
        selectedIdList = parcelables;
        this.track = track;
        this.songName = songName;
        this.songId = songId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.cnt_menu_play:
                // Play starts from NowPlaying.selectedIds at this row's position, not from
                // selectedIdList, and then closes the activity.
                MusicUtils.playSongs(activity, NowPlaying.selectedIds, position, false);
                activity.finish();

                break;

            case R.id.cnt_menu_play_next:
                MusicUtils.insertNextSongs(activity, selectedIdList);
                // Inserts right after index NowPlaying.queuePosition, so position 3 puts the track at 4. tracks
                // and displayedTracks must stay in step. An index past the list size throws
                // IndexOutOfBoundsException.
                adapter.tracks.add(NowPlaying.queuePosition + 1, track);
                adapter.displayedTracks.add(NowPlaying.queuePosition + 1, track);
                adapter.notifyDataSetChanged();
                break;

            case R.id.cnt_menu_add_queue:
                MusicUtils.appendToQueue(activity, selectedIdList);
                // Appending at size() puts the track last in both lists, matching appendToQueue,
                // so the adapter stays in step with the queue.
                adapter.tracks.add(adapter.tracks.size(), track);
                adapter.displayedTracks.add(adapter.displayedTracks.size(), track);
                adapter.notifyDataSetChanged();
                break;

            case R.id.addToPlaylist: {
                Intent intent = new Intent(activity, PlayListSelectionTest.class);
                intent.putExtra("songName", songName);
                // The raw ArrayList goes through the Serializable overload of putExtra.
                intent.putExtra("selectedIdList", selectedIdList);
                activity.startActivity(intent);
                break;
            }
            case R.id.cnt_set_ringtone:
                MusicUtils.setAsRingtone(track, activity);
                break;

            case R.id.cnt_mnu_delete:
                // Nothing is deleted here: the dialog's yes and no listeners get this object and
                // act on the choice. Because the dialog is cancelable, the back button dismisses
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_delete_text);
                builder.setMessage(R.string.delete_single_song_toast);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes_text, new SongDeleteConfirmListener(this));
                builder.setNegativeButton(R.string.no_text, new SongDeleteCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();

                break;

            case R.id.cnt_mnu_share: {
                // Share builds a one-item list holding the track's file path for
                // MusicUtils.buildShareIntent.
                ArrayList audioPaths = new ArrayList();
                audioPaths.add(track.getPath());

                Intent i = MusicUtils.buildShareIntent(audioPaths);
                activity.startActivity(i);
                break;
            }
            case R.id.cnt_mnu_edit: {
                Intent intent = new Intent(activity, EditInfoActivity.class);
                intent.putExtra("editSongId", songId);
                activity.startActivity(intent);
                // Records the launching activity in the shared MusicUtils.lastActivity static.
                MusicUtils.lastActivity = activity;
                break;
            }
        }

        try {
            // The event name is "OF " plus the menu item's toString(), tagged with the adapter
            // activity's class name. A failure here is only printed, so logging never changes the
            // true return.
            com.crashlytics.android.answers.CustomEvent trackEvent = new com.crashlytics.android.answers.CustomEvent("OF " + item.toString());
            trackEvent.putCustomAttribute("Recycler Activity", adapter.activity.getLocalClassName());
            com.crashlytics.android.answers.Answers.getInstance().logCustom(trackEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
