/*
 * Runs the contextual action bar for artists selected in ArtistsFragment. Creating the mode sets
 * MainActivity.actionModeActive and collapses MainActivity.bottomLayout to zero height. Destroying
 * it clears the adapter's selections, resets the flag, nulls the fragment's actionMode and
 * restores MainActivity.bottomLayoutHeight. Each menu click turns the selected positions into
 * artist id strings, then either calls MusicUtils or shows a delete confirmation. It then logs an
 * Answers event and finishes the mode.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ArtistActionModeCallback implements android.support.v7.view.ActionMode.Callback {
    final ArtistsFragment fragment;
    private final String tag;
    /**
     * Rebuilt on every getSelectedArtists call; holds the ArtistAdapter.artists entries at the
     * selected positions.
     */
    public ArrayList selectedItems;

    ArtistActionModeCallback(ArtistsFragment f) {
        fragment = f;
        tag = ArtistActionModeCallback.class.getSimpleName();
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
        MainActivity.actionModeActive = true;
        // Undone in onDestroyActionMode, which restores MainActivity.bottomLayoutHeight.
        MainActivity.bottomLayout.getLayoutParams().height = 0;

        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.multi_choice_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode actionMode, MenuItem item) {
        // Computed before the switch, so every branch, including default, walks the current
        // selection.
        final ArrayList selIds = getSelectedArtists();

        switch (item.getItemId()) {
            case R.id.itemPlay: {
                MusicUtils.playSongsFromIds(fragment.getActivity(), selIds, "artist", false);
                break;
            }
            case R.id.itemToPlaylist: {
                Intent i = MusicUtils
                        .buildSelectionIntentFromIds(fragment.getActivity(), selIds, "artist");
                fragment.startActivity(i);
                break;
            }
            case R.id.itemShare: {

                Intent i = MusicUtils.buildShareIntentFromIds(fragment.getActivity(), selIds, "artist");
                fragment.startActivity(i);
                break;
            }
            case R.id.itemDelete: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());

                // Setting Dialog Title
                alertDialog.setTitle(R.string.confirm_delete_text);
                alertDialog.setMessage(R.string.delete_sel_artists);
                alertDialog.setCancelable(true);
                // Deleting waits for the positive button; the listener keeps the ids captured
                // above, which stay valid after finish() clears the adapter's selections.
                alertDialog.setPositiveButton(R.string.yes_text, new DeleteArtistsListener(this, selIds));
                alertDialog.setNegativeButton(R.string.no_text, new DismissDialogListener(this));
                AlertDialog alert = alertDialog.create();
                alert.show();
                break;
            }
            case R.id.itemShuffle: {
                // The same call as itemPlay, except that the final flag is true.
                MusicUtils.playSongsFromIds(fragment.getActivity(), selIds, "artist", true);
                break;
            }
            case R.id.itemPlayNext: {
                MusicUtils.insertNextFromIds(fragment.getActivity(), selIds, "artist");
                break;
            }
            case R.id.itemAddQueue: {
                MusicUtils.appendFromIds(fragment.getActivity(), selIds, "artist");
                break;
            }
            default:
                break;
        }
        // A failure while logging only prints a stack trace, so the mode below is still finished.
        try {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("MS " + item.toString())
                    .putCustomAttribute("MS Activity", fragment.getActivity().getLocalClassName())
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // finish() makes the framework call onDestroyActionMode, which also lets the next long
        // click start a new mode.
        fragment.actionMode.finish();
        return true;
    }

    /**
     * For each selected position p, takes ArtistAdapter.artists.get(p) and the id string of
     * fragment.items.get(p), so both lists must line up by position. The id list is then reversed,
     * e.g. positions [2, 5] give [id of 5, id of 2].
     */
    private ArrayList getSelectedArtists() {
        List idList = fragment.adapter.getSelectedItems();
        selectedItems = new ArrayList();
        ArrayList selectedIds = new ArrayList();
        int listSize = idList.size();
        for (int i = 0; i < listSize; i++) {
            selectedItems.add(ArtistAdapter.artists.get(((Integer) idList.get(i)).intValue()));
            selectedIds.add(((MediaItem) fragment.items.get(((Integer) idList.get(i)).intValue()))
                    .getId().toString()
            );
        }
        Collections.reverse(selectedIds);

        return selectedIds;
    }


    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode actionMode) {
        // Runs whether the mode ended from a menu click or from the user dismissing it.
        fragment.adapter.clearSelections();
        MainActivity.actionModeActive = false;
        fragment.actionMode = null;
        MainActivity.bottomLayout.getLayoutParams().height = MainActivity.bottomLayoutHeight;
    }
}
