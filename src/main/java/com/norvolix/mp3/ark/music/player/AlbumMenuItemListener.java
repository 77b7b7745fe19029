/*
 * Dispatches popup menu choices for one album. Most choices pass the album id with the query kind
 * "album" to BackgroundHelper, to play, queue, share, edit or pick tracks for a playlist. Delete
 * only shows a confirmation dialog; the removal runs later in AlbumDeleteConfirmListener, which
 * reads the fields stored here.
 */
package com.norvolix.mp3.ark.music.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.MenuItem;
import android.widget.PopupMenu;

class AlbumMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final AlbumListAdapter adapter;
    final Activity activity;
    final Long albumId;
    final String albumName;
    /**
     * This is the album's index in the adapter list when the menu opened. It is used to remove the
     * card after a delete.
     */
    final int position;

    AlbumMenuItemListener(AlbumListAdapter albumListAdapter, Activity activity, Long albumId, String str, int i) {
        this.adapter = albumListAdapter;
        this.activity = activity;
        this.albumId = albumId;
        this.albumName = str;
        this.position = i;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.cnt_menu_play:
                BackgroundHelper.playSongsFromQuery(this.activity, this.albumId, "album", false);
                break;
            case R.id.addToPlaylist:
                this.activity.startActivity(BackgroundHelper.buildSelectionIntentFromQuery(this.activity, this.albumId, "album"));
                break;
            case R.id.cnt_mnu_edit:
                BackgroundHelper.openAlbumEditor(this.albumId, this.albumName, this.activity);
                break;
            case R.id.cnt_mnu_share:
                this.activity.startActivity(BackgroundHelper.buildShareIntentFromQuery(this.activity, this.albumId, "album"));
                break;
            case R.id.cnt_mnu_delete:
                // Yes passes this listener to AlbumDeleteConfirmListener and No goes to
                // AlbumItemDeleteCancelListener. setCancelable(true) lets the dialog be dismissed
                // without choosing either.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.confirm_delete_text);
                builder.setMessage(R.string.delete_album_question);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes_text, new AlbumDeleteConfirmListener(this));
                builder.setNegativeButton(R.string.no_text, new AlbumItemDeleteCancelListener(this));
                builder.create().show();
                break;
            case R.id.cnt_menu_play_next:
                BackgroundHelper.insertNextFromQuery(this.activity, this.albumId, "album");
                break;
            case R.id.cnt_menu_add_queue:
                BackgroundHelper.appendFromQuery(this.activity, this.albumId, "album");
                break;
        }
        // The method returns true for every id, including ones that match no case, so the click is
        // always reported as handled.
        return true;
    }
}
