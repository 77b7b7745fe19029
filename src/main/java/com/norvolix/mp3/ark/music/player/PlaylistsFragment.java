/*
 * Shows the playlist tab: three fixed entries followed by the user playlists read from the media
 * store, in a RecyclerView with a fast scroller. setupPlaylists rebuilds the list and adapter from
 * scratch and runs from onCreateView, from onResume and after a playlist is created, so any
 * selection held by the old adapter is lost. A long click starts a support action mode run by
 * PlaylistActionModeCallback; plain clicks then toggle rows and the title shows the count. The
 * new-playlist button opens a prompt whose listeners create the playlist or reopen the prompt.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class PlaylistsFragment extends Fragment implements ItemClickListener {

    RecyclerView recyclerView;
    PlaylistListAdapter adapter;
    /**
     * Raw list of PlaylistItem; positions 0 to 2 hold the fixed entries and user playlists start
     * at 3.
     */
    ArrayList playlists;

    View rootView;

    final String[] projection = new String[] {
            BaseColumns._ID, // index 0
            MediaStore.Audio.PlaylistsColumns.NAME, // index 1
            MediaStore.Audio.PlaylistsColumns.DATA // index 2
    };

    TextView messageView;
    RelativeLayout outerLayout, buttonOuter;
    android.support.v7.view.ActionMode actionMode;

    private PlaylistActionModeCallback actionModeCallback = new PlaylistActionModeCallback(this);

    Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fifth_frag_test, container, false);

        // The font is loaded from the assets each time the view is created and is used for the
        // create button.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.otf");
        actionModeCallback = new PlaylistActionModeCallback(this);
        this.rootView = rootView;

        messageView = (TextView) rootView.findViewById(R.id.sorryMessage);
        outerLayout = (RelativeLayout) rootView.findViewById(R.id.fiftFragOuter);
        outerLayout.setBackgroundColor(ThemeColors.backgroundColor);

        // Only theme 2 sets a background on the button area; other themes keep the layout's own.
        if (ThemeColors.theme == 2) {
            buttonOuter = (RelativeLayout) rootView.findViewById(R.id.button_outer);
            buttonOuter.setBackgroundColor(ThemeColors.backgroundColor);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.fifthFragRecycler);

        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        Button button = (Button) rootView.findViewById(R.id.create_new_playlist);
        button.setTypeface(typeface);
        button.setOnClickListener(new CreatePlaylistClickListener(this));

        setupPlaylists(rootView);

        return rootView;
    }

    public void setupPlaylists(View rootView) {

        // Every call starts from a new list, so repeated calls replace the entries rather than
        // append to them.
        playlists = new ArrayList();
        Cursor cursor = MediaQuery.query(getActivity().getApplicationContext(), "playlists");

        // User playlists are numbered after the three default ones
        int count = 3;

        // The fixed entries must be added first so that user playlists land at positions 3 and up,
        // matching their indexes; e.g. the first user playlist gets index 3 at position 3.
        addDefaultPlaylists();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                // Rows with a null name are skipped and take no index, so the indexes stay
                // contiguous.
                if (name != null) {
                    PlaylistItem playlist = new PlaylistItem(
                            count,
                            cursor.getLong(0),
                            name
                    );
                    playlists.add(playlist);
                    count++;
                }
            }
            MusicUtils.closeCursor(cursor);
        }

        if (count > 0) {
            // Initialize list adapter
            adapter = new PlaylistListAdapter(this, playlists, getActivity(), false, null);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) rootView.findViewById(R.id.fifth_frag_fast_scroller);

            // Connect the recycler to the scroller (to let the scroller scroll the list)
            fastScroller.setVisibility(View.VISIBLE);
            fastScroller.setRecyclerView(recyclerView);

            // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
            recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());

            fastScroller.setHandleColor(ThemeColors.accentColor);
        }

        else {
            // Show the sorry message instead of the list
            messageView.setVisibility(View.VISIBLE);
            messageView.setTextColor(ThemeColors.textColor);
            recyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a new prompt on every call; the OK listener gets the EditText so it reads the name
     * only when clicked, and calls this method again for a blank name.
     */
    final void showCreatePlaylistDialog() {
        // Loads dialog box from a XML file
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the dialog supplies the container.
        View promptView = layoutInflater.inflate(R.layout.dialog_box, null);
        // Create an alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);

        final EditText input = (EditText) promptView.findViewById(R.id.edittext);

        // setCancelable(false) means the prompt closes only through its two buttons, not by the
        // back key or a tap outside.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.ok_capital_text,new CreatePlaylistListener(this, input))
                .setNegativeButton(R.string.cancel_text,new CreatePlaylistCancelListener(this));

        // Create and show the dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    // Creates a new fragment; the argument is not used
    public static PlaylistsFragment newInstance(String param1) {
        PlaylistsFragment fragment = new PlaylistsFragment();

        return fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Plain clicks do nothing until a long click has started the action mode.
        if (actionMode != null) {
            // Only user playlists (position 3 and up) can be added to the selection
            if (position >= 3) {
                toggleSelection(position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        if (actionMode == null) {
            // There are no selected items yet, so we have to initiate the action mode
            actionMode = ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }


        // The pressed row is toggled whether the mode was just started or already running, so a
        // long click on a selected row deselects it and can end the mode.
        toggleSelection(position);

        return true;
    }

    private void toggleSelection(int position) {
        // Check or uncheck the item
        adapter.toggleItem(position);
        // End the action mode when nothing is selected any more
        int count = adapter.getSelectedCount();

        // Zero selected ends the mode, which runs onDestroyActionMode and sets actionMode back to
        // null.
        if (count == 0) {
            actionMode.finish();
        } else {
            // The title is the count followed directly by the resource text, e.g. two selected
            // rows give "2" plus that text with no space added.
            actionMode.setTitle(String.valueOf(count) + getString(R.string.n_items_selected_toast));
            actionMode.invalidate();
        }

    }
    // Add the default playlists
    private void addDefaultPlaylists() {
        // All three fixed entries use index 0 and id -1, so they are told apart only by their
        // position.
        PlaylistItem defaultItem = new PlaylistItem(0, -1L, "Recently Added");
        playlists.add(defaultItem);

        defaultItem = new PlaylistItem(0, -1L, "Most Played");
        playlists.add(defaultItem);

        defaultItem = new PlaylistItem(0, -1L, "Recently Played");
        playlists.add(defaultItem);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on resume picks up playlists changed elsewhere; rootView is the one saved in
        // onCreateView.
        setupPlaylists(rootView);

    }
}
