/*
 * Maps each popup choice for one artist to a BackgroundHelper call. Play, add to queue and play
 * next act directly; share and add to playlist return Intents that the held activity starts; edit
 * opens the artist edit dialog. Delete only builds a confirmation dialog and passes this listener
 * to both its handlers, which is why adapter and position are kept here.
 */
package com.norvolix.mp3.ark.music.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Handles the overflow menu for one artist; every action queries by artistId with the "artist"
 * type.
 */
class ArtistTabMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Adapter whose activity names the screen in the analytics event and whose list the delete
     * handler updates.
     */
    final ArtistAdapter adapter;
    final Activity activity;
    final Long artistId;
    final String artistName;
    /**
     * Position found when the menu opened; passed to removeItem after a confirmed delete.
     */
    final int position;

    /**
     * Values are fixed when the menu opens, so the actions keep using this artist if the list
     * changes later.
     */
    ArtistTabMenuListener (ArtistAdapter adapter, Activity activity, Long artistId, String artistName, int position) {
        this.adapter = adapter;
        this.activity = activity;
        this.artistId = artistId;
        this.artistName = artistName;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cnt_menu_play:
                BackgroundHelper.playSongsFromQuery(activity, artistId, "artist", false);
                break;

            case R.id.cnt_mnu_share:
                activity.startActivity(BackgroundHelper.buildShareIntentFromQuery(activity, artistId, "artist"));
                break;

            case R.id.cnt_mnu_edit:
                // The name is passed only to the edit dialog; every other action uses the id.
                BackgroundHelper.showEditArtistDialog(artistId, artistName, activity);
                break;

            // Only asks for confirmation here; files are deleted in ArtistDeleteConfirmListener when
            // Yes is pressed.
            case R.id.cnt_mnu_delete:
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(R.string.confirm_delete_text);
                alert.setMessage(R.string.delete_artist_question);
                // The back key closes the dialog without running the Yes handler.
                alert.setCancelable(true);
                // The Yes handler reads artistId, activity, adapter and position from this
                // listener.
                alert.setPositiveButton(R.string.yes_text, new ArtistDeleteConfirmListener(this));
                alert.setNegativeButton(R.string.no_text, new ArtistTabDeleteCancelListener(this));
                AlertDialog alert11 = alert.create();
                alert11.show();
                break;

            case R.id.addToPlaylist:
                activity.startActivity(BackgroundHelper.buildSelectionIntentFromQuery(activity, artistId, "artist"));
                break;

            case R.id.cnt_menu_add_queue:
                BackgroundHelper.appendFromQuery(activity, artistId, "artist");
                break;

            case R.id.cnt_menu_play_next:
                BackgroundHelper.insertNextFromQuery(activity, artistId, "artist");
                break;
        }

        // Runs for every menu item, including ids not handled above; an exception is printed and
        // does not change the result.
        try {
            // The event name is "OF " plus the item's toString(), tagged with the local class name
            // of the adapter's activity.
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("OF " + item.toString())
                .putCustomAttribute("Recycler Activity", adapter.activity.getLocalClassName()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reports the click as handled.
        return true;
    }

}
