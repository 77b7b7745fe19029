/*
 * Turns a choice in one album's popup menu into an action on that album's tracks. Play, play next
 * and add to queue call MusicUtils directly; add to playlist and share get an Intent from
 * MusicUtils and start it from the held activity; edit opens the album editor. Delete builds a
 * confirmation dialog and hands this listener to both button handlers, which is why the album's
 * id, activity and position are kept in fields.
 */
package com.norvolix.mp3.ark.music.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Handles popup actions for one row. Every query passes albumId with the "album" kind, and the
 * name goes only to the editor.
 */
class AlbumPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Adapter whose activity names the screen in the analytics event.
     */
    final AlbumAdapter owner;
    final Activity activity;
    final Long albumId;
    final String albumName;
    final int position;

    /**
     * All values are fixed when the menu is built, so the actions keep using this album even if
     * the list changes later.
     */
    AlbumPopupMenuListener(AlbumAdapter _owner, Activity _activity, Long _albumId, String _albumName, int _position) {
        owner = _owner;
        activity = _activity;
        albumId = _albumId;
        albumName = _albumName;
        position = _position;
    }

    @Override
    @TargetApi(16)
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cnt_menu_play:
                MusicUtils.playSongsFromQuery(
                        activity,
                        albumId, "album",
                        false
                );
                break;
            case R.id.addToPlaylist:
                // The returned Intent is started as is from the held activity.
                activity.startActivity(MusicUtils.buildSelectionIntentFromQuery(
                        activity,
                        albumId,
                        "album"
                ));
                break;
            case R.id.cnt_mnu_edit:
                MusicUtils.openAlbumEditor(
                        albumId,
                        albumName,
                        activity
                );
                break;
            case R.id.cnt_mnu_share:
                activity.startActivity(MusicUtils.buildShareIntentFromQuery(
                        activity,
                        albumId,
                        "album"
                ));
                break;
            case R.id.cnt_mnu_delete:
                // Delete first asks for confirmation; the actual removal is left to the yes
                // listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_delete_text);
                builder.setMessage(R.string.delete_album_question);
                // The back key closes the dialog without running the yes listener.
                builder.setCancelable(true);
                // Both handlers receive this listener as their source of the album's fields.
                builder.setPositiveButton(R.string.yes_text, new AlbumDeleteListener(this));
                builder.setNegativeButton(R.string.no_text, new DeleteCancelListener(this));
                // The dialog is created and shown; nothing below waits for the user's answer.
                AlertDialog deleteAlertDialog = builder.create();
                deleteAlertDialog.show();
                break;
            case R.id.cnt_menu_play_next:
                MusicUtils.insertNextFromQuery(
                        activity,
                        albumId,
                        "album"
                );
                break;
            case R.id.cnt_menu_add_queue:
                MusicUtils.appendFromQuery(
                        activity,
                        albumId,
                        "album"
                );
                break;
        }

        // Every click is logged, even for ids not handled above. A logging failure is only
        // printed, so the menu action still completes.
        try{
            // The event name is "OF " plus the item's toString(), with the hosting activity's
            // local class name as an attribute.
            com.crashlytics.android.answers.Answers.getInstance().logCustom(
                    new com.crashlytics.android.answers.CustomEvent("OF " + item.toString())
                            .putCustomAttribute("Recycler Activity", owner.activity.getLocalClassName())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always true, so the click counts as handled whatever the item id.
        return true;
    }
}
