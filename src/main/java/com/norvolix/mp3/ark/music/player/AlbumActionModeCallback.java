/*
 * Runs the album screen's contextual bar. Each action turns the selected adapter positions into
 * album objects and id strings. The ids go to MusicUtils helpers tagged "album" or to a delete
 * dialog, then the action is logged and the mode closes. The class shares static state with
 * MainActivity. Collection and destruction each read AppSettings.albumViewType afresh, so both use
 * whichever adapter it names at that moment.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Action-mode callback for album multi-select. It hides the bottom panel while active and runs the
 * chosen action on the selection.
 */
class AlbumActionModeCallback implements android.support.v7.view.ActionMode.Callback {

    /**
     * Adapter positions from the last action, in the order the adapter returned them.
     */
    public List selectedPositions;
    /**
     * Album objects read from the active adapter's list; still held after the mode closes.
     */
    public ArrayList selectedAlbums;
    /**
     * Owns the adapters, the album list and the actionMode field that is cleared on destroy.
     */
    final AlbumsFragment fragment;

    AlbumActionModeCallback(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        // The bottom panel is collapsed to height 0 while the mode is active. It is restored when
        // the mode is destroyed.
        MainActivity.actionModeActive = true;
        MainActivity.bottomPanel.getLayoutParams().height = 0;
        mode.getMenuInflater().inflate(R.menu.multi_choice_options, menu);

        // true lets the mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        // false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
        // Collected once, so every action and the delete dialog use the same id list.
        ArrayList albums = collectSelectedAlbumIds();
        switch (item.getItemId()) {
            case R.id.itemPlay: {
                MusicUtils.playSongsFromIds(fragment.getActivity(), albums, "album", false);
                break;
            }

            case R.id.itemDelete: {
                // Here Delete only asks for confirmation. DeleteSelectedAlbumsListener does the
                // deleting afterwards.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.getActivity());
                builder1.setTitle(R.string.confirm_delete_text);
                builder1.setMessage(R.string.delete_sel_albums);
                builder1.setCancelable(true);
                builder1.setPositiveButton(R.string.yes_text,
                        new DeleteSelectedAlbumsListener(this, albums));
                builder1.setNegativeButton(R.string.no_text,
                        new AlbumsDeleteCancelListener(this));
                AlertDialog alert11 = builder1.create();
                alert11.show();
                break;
            }
            case R.id.itemToPlaylist: {
                fragment.startActivity(MusicUtils.buildSelectionIntentFromIds(fragment.getActivity(), albums, "album"));
                break;
            }
            case R.id.itemShare: {

                fragment.startActivity(MusicUtils.buildShareIntentFromIds(fragment.getActivity(), albums, "album"));
                break;
            }

            case R.id.itemShuffle: {
                // The same call as Play, with the shuffle flag set to true.
                MusicUtils.playSongsFromIds(fragment.getActivity(), albums, "album", true);
                break;
            }
            case R.id.itemPlayNext: {
                MusicUtils.insertNextFromIds(fragment.getActivity(), albums, "album");
                break;
            }
            case R.id.itemAddQueue: {
                MusicUtils.appendFromIds(fragment.getActivity(), albums, "album");
                break;
            }
        }
        // Logging errors are caught, so they cannot stop the mode from closing.
        try {
            // Any exception here, including one from a detached fragment's null activity, is
            // caught below.
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("MS " + item.toString()).putCustomAttribute("MS Activity", fragment.getActivity().getLocalClassName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mode closes after any item, including Delete while its dialog is still open.
        // selectedAlbums is kept for that dialog.
        fragment.actionMode.finish();
        return true;
    }

    /**
     * Also fills selectedPositions and selectedAlbums from the active adapter. A position indexes
     * the active adapter's list and fragment.albums alike, so they must stay aligned.
     */
    private ArrayList collectSelectedAlbumIds() {
        selectedAlbums = new ArrayList<>();
        // 1 selects the list adapter; any other value selects the grid adapter.
        if (AppSettings.albumViewType == 1) {
            selectedPositions = fragment.listAdapter.getSelectedItems();
        } else {
            selectedPositions = fragment.gridAdapter.getSelectedItems();
        }
        ArrayList<String> albums = new ArrayList<String>();
        // Positions are boxed Integers and are cast before use as indexes. Positions [1, 4] yield
        // the ids of albums 1 and 4, returned as [album 4, album 1].
        int numAlbums = selectedPositions.size();
        int i = 0;
        while (i < numAlbums) {
            if (AppSettings.albumViewType == 1) {
                // The list view reads the list adapter's own albums; the grid reads AlbumAdapter's
                // static albums.
                selectedAlbums.add(fragment.listAdapter.albums.get((Integer) selectedPositions.get(i)));
            } else {
                selectedAlbums.add(AlbumAdapter.albums.get((Integer) selectedPositions.get(i)));
            }
            // The id always comes from fragment.albums at the same position, whichever view is
            // shown.
            albums.add(((AlbumItem) fragment.albums.get((Integer) selectedPositions.get(i))).getAlbumId().toString());
            i++;
        }
        // The returned ids are in reverse order of the selection.
        Collections.reverse(albums);
        return albums;
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        // Clears the selection and drops the fragment's reference, so the next long press starts a
        // new mode. The panel height is restored.
        if (AppSettings.albumViewType == 1) {
            fragment.listAdapter.clearSelections();
        } else {
            fragment.gridAdapter.clearSelections();
        }
        MainActivity.actionModeActive = false;
        fragment.actionMode = null;
        MainActivity.bottomPanel.getLayoutParams().height = MainActivity.bottomPanelHeight;

    }
}
