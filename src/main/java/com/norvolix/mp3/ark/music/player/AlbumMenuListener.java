/*
 * Carries out the action picked from one album's popup menu: play, add to playlist, edit, share,
 * play next or append to queue, each applied to this album id. Delete does not act right away but
 * opens a confirmation dialog. After any item, matched or not, the choice is logged as an
 * analytics event tagged with the adapter activity's class name, and the click is reported as
 * handled.
 */
package com.norvolix.mp3.ark.music.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.MenuItem;
import android.widget.PopupMenu;

class AlbumMenuListener implements PopupMenu.OnMenuItemClickListener {

    final AlbumRowAdapter adapter;
    final Activity activity;
    final Long albumId;
    final String albumName;
    final int position;

    AlbumMenuListener(AlbumRowAdapter adapter, Activity activity, Long albumId, String albumName, int position) {
        this.adapter = adapter;
        this.activity = activity;
        this.albumId = albumId;
        this.albumName = albumName;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch(item.getItemId())
        {
            case R.id.cnt_menu_play:
                // Each query helper here gets the album id together with the kind "album", not a
                // list of song ids.
                MusicUtils.playSongsFromQuery(activity, albumId, "album",false);
                break;
            case R.id.addToPlaylist:
                activity.startActivity(MusicUtils.buildSelectionIntentFromQuery(activity, albumId, "album"));
                break;
            case R.id.cnt_mnu_edit:
                MusicUtils.openAlbumEditor(albumId, albumName, activity);
                break;
            case R.id.cnt_mnu_share:
                activity.startActivity(MusicUtils.buildShareIntentFromQuery(activity, albumId, "album"));

                break;
            case R.id.cnt_mnu_delete:
                // Deletion waits for the user's answer, and both button listeners receive this
                // object as their context.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_delete_text);
                builder.setMessage(R.string.delete_album_question);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes_text, new AlbumRowDeleteConfirmListener(this));
                builder.setNegativeButton(R.string.no_text, new AlbumDeleteCancelListener(this));
                builder.create().show();
                break;

            case R.id.cnt_menu_play_next:
                MusicUtils.insertNextFromQuery(activity,albumId,"album");
                break;

            case R.id.cnt_menu_add_queue:
                MusicUtils.appendFromQuery(activity,albumId,"album");
                break;

        }
        // Any exception from the analytics call is caught and printed, so logging cannot break the
        // menu action already done.
        try {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("OF "+item.toString()).putCustomAttribute("Recycler Activity", adapter.activity.getLocalClassName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True marks the click as consumed for every item id, including ones no case matched.
        return true;
    }
}
