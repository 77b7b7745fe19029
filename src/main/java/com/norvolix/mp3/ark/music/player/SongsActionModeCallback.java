/*
 * Runs the contextual action bar for tracks selected in SongsUnderTest, the same way
 * ArtistActionModeCallback does for artists, but with track ids. Creating the mode sets
 * MainActivity.actionModeActive and collapses the bottom layout if it exists. Destroying it clears
 * selections, resets the flag, nulls the activity's actionMode and restores the height. Each click
 * turns the selected positions into track ids, then deletes after confirmation, opens playlist
 * selection, shares, plays, shuffles or queues. It then logs an Answers event and finishes the
 * mode.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SongsActionModeCallback implements android.support.v7.view.ActionMode.Callback {
    final SongsUnderTest activity;

    SongsActionModeCallback(SongsUnderTest songsActivity) {
        activity = songsActivity;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        MainActivity.actionModeActive = true;
        // Collapses the bottom layout only when both it and its layout params exist.
        if (MainActivity.bottomLayout != null && MainActivity.bottomLayout.getLayoutParams() != null) {
            MainActivity.bottomLayout.getLayoutParams().height = 0;
        }
        mode.getMenuInflater().inflate(R.menu.multi_choice_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {

        ArrayList selectedPaths = getSelectedPaths();
        // The selection count, used as the bound of the share loop.
        int despacito = selectedPaths.size();
        final ArrayList txtMsgPaths;
        switch (item.getItemId()) {
            case R.id.itemDelete: {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(R.string.confirm_delete_text);
                alertDialog.setMessage(R.string.delete_songs_question);
                alertDialog.setCancelable(true);
                // Deleting waits for confirmation; the listener keeps the ids captured above,
                // which survive finish() clearing the adapter's selections.
                alertDialog.setPositiveButton(R.string.yes_text, new DeleteSelectedSongsListener(this, selectedPaths));
                alertDialog.setNegativeButton(R.string.no_text, new SongsDeleteCancelListener(this));
                AlertDialog alert = alertDialog.create();
                alert.show();

                break;
            }
            case R.id.itemToPlaylist: {

                // selectedPaths actually holds the track ids from getSelectedPaths; they are sent
                // under the key "selectedIdList".
                Intent i = new Intent(activity, PlayListSelectionTest.class);
                i.putExtra("selectedIdList", selectedPaths);
                activity.startActivity(i);
                break;
            }

            case R.id.itemShare: {
                txtMsgPaths = new ArrayList();
                // Each id is resolved through loadTrackInfo to a path, and null paths are skipped,
                // so three selected tracks with one missing path share two files.
                for (int j = 0; j < despacito; j++) {
                    String path = MusicUtils.loadTrackInfo(
                            (String) selectedPaths.get(j), activity.getApplicationContext()
                    ).getPath();

                    if (path != null)
                        txtMsgPaths.add(path);
                }
                activity.startActivity(MusicUtils.buildShareIntent(txtMsgPaths));
                break;
            }
            case R.id.itemPlay: {
                // Starts at index 0 with the flag false; itemShuffle differs only in passing true.
                MusicUtils.playSongs(activity, selectedPaths, 0, false);

                break;
            }
            case R.id.itemShuffle: {
                MusicUtils.playSongs(activity, selectedPaths, 0, true);
                break;
            }
            case R.id.itemPlayNext: {
                MusicUtils.insertNextSongs(activity, selectedPaths);
                break;
            }
            case R.id.itemAddQueue: {
                MusicUtils.appendToQueue(activity, selectedPaths);
                break;
            }

            default:
                break;
        }
        // A failure while logging only prints a stack trace, so the mode below is still finished.
        try {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("MS " + item.toString())
                    .putCustomAttribute("MS Activity", activity.getLocalClassName())
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // finish() makes the framework call onDestroyActionMode, which nulls activity.actionMode.
        activity.actionMode.finish();
        return true;
    }

    /**
     * Maps each selected adapter position to the id of the Track at that index in activity.songs,
     * then reverses the list, e.g. positions [0, 3] give [id of 3, id of 0].
     */
    private ArrayList getSelectedPaths() {
        List idList = activity.songAdapter.getSelectedItems();
        ArrayList selectedIdList = new ArrayList();
        int listSize = idList.size();
        for (int i = 0; i < listSize; i++) {
            selectedIdList.add(((Track) activity.songs.get((int) idList.get(i))).getId());
        }
        Collections.reverse(selectedIdList);

        return selectedIdList;
    }


    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        // Runs whether the mode ended from a menu click or from the user dismissing it.
        activity.songAdapter.clearSelections();
        MainActivity.actionModeActive = false;
        activity.actionMode = null;
        MainActivity.bottomLayout.getLayoutParams().height = MainActivity.bottomLayoutHeight;
    }

}
