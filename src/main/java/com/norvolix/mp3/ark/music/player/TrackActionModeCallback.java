/*
 * Drives the contextual action bar for selected tracks in TracksFragment. Creating the mode sets
 * MainActivity.actionModeActive and collapses MainActivity.hideableView, and destroying it clears
 * the selection and the fragment's actionMode and restores the height. Each menu click first turns
 * selected positions into track ids, then plays, shuffles, queues, shares, sends them to a
 * playlist picker or asks to delete them, logs an analytics event and ends the mode.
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

class TrackActionModeCallback implements android.support.v7.view.ActionMode.Callback {

    final TracksFragment owner;

    TrackActionModeCallback(TracksFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {

        MainActivity.actionModeActive = true;
        // Collapses the view to height 0 while the action bar shows.
        MainActivity.hideableView.getLayoutParams().height = 0;

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.multi_choice_options, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {

        // The list holds values from Track.getId; only the share branch turns them into file
        // paths.
        ArrayList selectedPaths = getSelectedPaths();
        // size is read only by the share branch.
        int size = selectedPaths.size();

        switch (item.getItemId()) {
            case R.id.itemPlay:
                MusicUtils.playSongs(owner.getActivity(), selectedPaths, 0, false);
                break;
            case R.id.itemShuffle:
                MusicUtils.playSongs(owner.getActivity(), selectedPaths, 0, true);
                break;

            case R.id.itemToPlaylist:
                Intent intent = new Intent(owner.getActivity(), PlayListSelectionTest.class);
                // The id list goes into the intent as a Serializable extra under "selectedIdList",
                // since ArrayList is serializable.
                intent.putExtra("selectedIdList", selectedPaths);
                owner.startActivity(intent);
                break;

            case R.id.itemPlayNext:
                MusicUtils.insertNextSongs(owner.getActivity(), selectedPaths);
                break;

            case R.id.itemAddQueue:
                MusicUtils.appendToQueue(owner.getActivity(), selectedPaths);
                break;

            case R.id.itemShare:
                ArrayList sharedPaths = new ArrayList();
                // Ids whose loaded info has a null file path are left out, so the share can carry
                // fewer files than were selected.
                for (int i=0; i<size; i++) {
                    String path = MusicUtils.loadTrackInfo((String) selectedPaths.get(i), owner.getActivity().getApplicationContext()).getFilePath();
                    if (path != null) {
                        sharedPaths.add(path);
                    }
                }
                Intent shareIntent = MusicUtils.buildShareIntent(sharedPaths);
                owner.startActivity(shareIntent);
                break;

            case R.id.itemDelete:
                // The dialog does not block. The code below runs at once, so DeleteSelectedTracksListener
                // keeps its own reference to selectedPaths instead of reading the selection later.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.getActivity());
                alertDialogBuilder.setTitle(R.string.confirm_delete_text);
                alertDialogBuilder.setMessage(R.string.delete_songs_question);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton(R.string.yes_text, new DeleteSelectedTracksListener(this, selectedPaths))
                        .setNegativeButton(R.string.no_text,new CancelDeleteListener(this));
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();

                break;


            default:
                break;
        }

        // Analytics failures are caught so that finish() below still runs.
        try {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("MS " + item.toString())
                            .putCustomAttribute("MS Activity", owner.getActivity().getLocalClassName())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the mode after every item, which runs onDestroyActionMode and sets owner.actionMode
        // to null.
        owner.actionMode.finish();
        return true;
    }

    /**
     * Selected positions index owner.tracks, so that list and the adapter must stay in step.
     * Example: positions [0, 4] give the id of track 4, then track 0 (the id is what every action reads).
     */
    private ArrayList getSelectedPaths() {
        List originalIdList = owner.adapter.getSelectedPositions();
        ArrayList reqdList = new ArrayList();

        int size = originalIdList.size();

        for (int i = 0; i < size; i++) {
            reqdList.add(((Track) owner.tracks.get((Integer) originalIdList.get(i))).getId());
        }

        Collections.reverse(reqdList);

        return reqdList;
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        // Clearing the selection here covers both this class calling finish() and the user closing
        // the bar.
        owner.adapter.clearSelection();

        MainActivity.actionModeActive = false;

        // Un-set the actionMode
        owner.actionMode = null;

        // Restores the height that onCreateActionMode set to 0.
        MainActivity.hideableView.getLayoutParams().height = MainActivity.hideableViewHeight;
    }
}
