/*
 * Handles the popup menu of one artist row by mapping each menu item id to a BackgroundHelper call
 * with the query kind "artist" and the row's artist id. These calls play, queue, share, edit or
 * collect the artist's songs. For delete it only opens a yes/no dialog. That dialog's buttons get
 * this listener so they can reach the activity, adapter, id and row position held in its fields.
 */
package com.norvolix.mp3.ark.music.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.MenuItem;
import android.widget.PopupMenu;

class ArtistMenuListener implements PopupMenu.OnMenuItemClickListener
{
    final ArtistListAdapter adapter;
    final Activity activity;
    final Long artistId;
    final String artistName;
    /**
     * This is the adapter row of this artist, captured when the menu was built.
     * ArtistDeleteListener removes this row after deleting.
     */
    final int position;

    ArtistMenuListener(ArtistListAdapter adapter, Activity activity,
                       Long artistId, String artistName, int position)
    {
        this.adapter = adapter;
        this.activity = activity;
        this.artistId = artistId;
        this.artistName = artistName;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.cnt_menu_play:
                BackgroundHelper.playSongsFromQuery(activity, artistId,
                        "artist", false);
                break;
            case R.id.addToPlaylist:
                activity.startActivity(BackgroundHelper.buildSelectionIntentFromQuery(activity,
                        artistId, "artist"));
                break;

            case R.id.cnt_mnu_edit: {
                BackgroundHelper.showEditArtistDialog(artistId, artistName, activity);
                break;
            }
            case R.id.cnt_mnu_share: {
                activity.startActivity(BackgroundHelper.buildShareIntentFromQuery(activity, artistId,
                        "artist"));
                break;

            }
            // Nothing is deleted here; the work waits for the positive button. setCancelable(true)
            // lets back or an outside tap dismiss the dialog without deleting.
            case R.id.cnt_mnu_delete: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_delete_text);
                builder.setMessage(R.string.delete_artist_question);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes_text,
                        new ArtistDeleteListener(this));
                builder.setNegativeButton(R.string.no_text,
                        new ArtistCancelListener(this));
                AlertDialog alert11 = builder.create();
                alert11.show();
                break;
            }
            case R.id.cnt_menu_play_next:
                BackgroundHelper.insertNextFromQuery(activity, artistId,
                        "artist");
                break;
            case R.id.cnt_menu_add_queue:
                BackgroundHelper.appendFromQuery(activity, artistId,
                        "artist");
                break;
            default:
                break;
        }
        // Returns true for every item, including unknown ids, so the click is always reported as
        // handled.
        return true;
    }


}
