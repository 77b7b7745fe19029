/*
 * onCreateActionMode sets the static MainActivity.actionModeActive flag, which the row holders
 * read to route taps to the selection listener. Each menu action turns the selected rows into song
 * paths and maps every path to a song id through MainActivity.folderIdMap. It then runs the action
 * on those ids and finishes the mode. onDestroyActionMode clears the selection and the flag.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Action mode of the folders tab: plays, queues, adds to a playlist or shares the songs of the
 * selected rows, a folder standing for every song under it.
 */
class FolderActionModeCallback implements android.support.v7.view.ActionMode.Callback {

    final FolderFragment fragment;

    FolderActionModeCallback(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        MainActivity.actionModeActive = true;
        mode.getMenuInflater().inflate(R.menu.multi_choice_options, menu);
        // Delete is removed from the shared menu, so this mode never offers it.
        menu.removeItem(R.id.itemDelete);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
        // Read before the switch, while the selection still exists. finish() below ends the mode,
        // and onDestroyActionMode then clears the selection.
        ArrayList<String> paths = getSelectedPaths();
        ArrayList<String> ids = new ArrayList<>();
        for (String path : paths) {
            ids.add((String) MainActivity.folderIdMap.get(path));
        }
        switch (item.getItemId()) {
            case R.id.itemPlay:
                MusicUtils.playSongs(fragment.getActivity(), ids, 0, false);
                break;
            case R.id.itemShuffle:
                MusicUtils.playSongs(fragment.getActivity(), ids, 0, true);
                break;
            case R.id.itemPlayNext:
                MusicUtils.insertNextSongs(fragment.getActivity(), ids);
                break;
            case R.id.itemAddQueue:
                MusicUtils.appendToQueue(fragment.getActivity(), ids);
                break;
            case R.id.itemToPlaylist:
                Intent intent = new Intent(fragment.getActivity(), PlayListSelectionTest.class);
                // The id list goes to PlayListSelectionTest as a serializable extra under
                // "selectedIdList".
                intent.putExtra("selectedIdList", ids);
                fragment.startActivity(intent);
                break;
            case R.id.itemShare:
                // Sharing uses the file paths, not the ids.
                fragment.startActivity(MusicUtils.buildShareIntent(paths));
                break;
            default:
                break;
        }
        fragment.actionMode.finish();
        return true;
    }

    /** The song paths of the selected rows in list order; a folder's songs sorted by path. */
    private ArrayList<String> getSelectedPaths() {
        List positions = fragment.folderAdapter.getSelectedPositions();
        ArrayList<String> paths = new ArrayList<>();
        for (Object p : positions) {
            int position = (Integer) p;
            String title = ((ListItem) fragment.displayItems.get(position)).getTitle();
            // Rows below subfolders.size() are folders, since the adapter lists sub-folders first.
            // With 3 sub-folders, row 2 is a folder and row 3 is the first file.
            if (position < fragment.subfolders.size()) {
                // The path passed in ends with "/", for example "/music/" + "rock" + "/". The
                // result is copied into a new list before sorting, so whatever findSubfolders
                // returns is not reordered.
                ArrayList<String> under = new ArrayList<>(fragment.findSubfolders(fragment.currentPath + title + "/"));
                Collections.sort(under);
                paths.addAll(under);
            } else {
                // currentPath already ends in "/", so "/music/" and "a.mp3" give "/music/a.mp3".
                paths.add(fragment.currentPath + title);
            }
        }
        return paths;
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        fragment.folderAdapter.clearSelection();
        MainActivity.actionModeActive = false;
        // Setting this to null tells the fragment that no mode is running.
        fragment.actionMode = null;
    }
}
