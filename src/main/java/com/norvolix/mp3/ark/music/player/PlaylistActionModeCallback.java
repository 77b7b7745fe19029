/*
 * Drives the contextual action bar for multi-selected playlists in PlaylistsFragment. Creating the
 * mode sets MainActivity.actionModeActive and collapses MainActivity.hideableView; destroying it
 * clears the adapter selection and the fragment's actionMode reference and restores the stored
 * height. A menu click turns the selected rows into playlist ids, hands them to MusicUtils with
 * the "playlist" source, logs an analytics event and ends the mode.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PlaylistActionModeCallback implements android.support.v7.view.ActionMode.Callback {

    final PlaylistsFragment owner;

    PlaylistActionModeCallback(PlaylistsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {

        MainActivity.actionModeActive = true;
        // Height 0 hides the view while the action bar shows; onDestroyActionMode restores it from
        // MainActivity.hideableViewHeight.
        MainActivity.hideableView.getLayoutParams().height = 0;

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.multi_choice_playlist_options, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so nothing is refreshed
        // when the fragment calls invalidate.
        return false;
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {

        ArrayList selectedIds = getSelectedPlaylistIds();

        switch (item.getItemId()) {
            case R.id.itemShuffle:
                MusicUtils.playSongsFromIds(owner.getActivity(), selectedIds, "playlist", true);
                break;
            case R.id.itemPlay:
                MusicUtils.playSongsFromIds(owner.getActivity(), selectedIds, "playlist", false);
                break;
            case R.id.itemPlayNext:
                MusicUtils.insertNextFromIds(owner.getActivity(), selectedIds, "playlist");
                break;
            case R.id.itemAddQueue:
                MusicUtils.appendFromIds(owner.getActivity(), selectedIds, "playlist");
                break;
            case R.id.itemShare:
                owner.startActivity(MusicUtils.buildShareIntentFromIds(owner.getActivity(), selectedIds, "playlist"));
                break;
            default:
                break;
        }

        // The analytics call is wrapped so that an exception from it does not skip finish() below.
        try {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("MS " + item.toString())
                            .putCustomAttribute("MS Activity", owner.getActivity().getLocalClassName())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The mode ends after every item, including ones that start an activity, which runs
        // onDestroyActionMode.
        owner.actionMode.finish();

        return true;
    }

    private ArrayList getSelectedPlaylistIds() {
        // Positions index owner.playlists; e.g. selected positions [3, 5] give the ids of playlist
        // 5, then playlist 3, after the reverse.
        List originalIdList = owner.adapter.getSelectedPositions();
        ArrayList reqdList = new ArrayList();

        int size = originalIdList.size();

        for (int i = 0; i < size; i++) {
            reqdList.add(((PlaylistItem) owner.playlists.get((Integer) originalIdList.get(i))).getId().toString());
        }

        Collections.reverse(reqdList);

        return reqdList;
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        owner.adapter.clearSelection();

        MainActivity.actionModeActive = false;

        // Un-set the actionMode
        owner.actionMode = null;

        MainActivity.hideableView.getLayoutParams().height = MainActivity.hideableViewHeight;
    }
}
