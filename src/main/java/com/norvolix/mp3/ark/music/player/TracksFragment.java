/*
 * Shows the all-tracks tab in a RecyclerView. onCreateView sets up the recycler, resets the shared
 * MainActivity.trackIds and trackMap and the local track list, then starts LoadTracksTask, which
 * fills them in the background and later calls setupAdapter and setupFastScroller. The string
 * fields below are scratch space: loadTrackFromCursor writes one cursor row into them and the task
 * reads them back to build each Track. A long click starts a support action mode run by
 * TrackActionModeCallback, and plain clicks then toggle rows.
 */
package com.norvolix.mp3.ark.music.player;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class TracksFragment extends Fragment implements ItemClickListener {

    /*****************************************************************************************
     **************************************** FIELDS ****************************************
     *****************************************************************************************/

    TrackListAdapter adapter;
    /**
     * Raw list of Track, filled by LoadTracksTask; selected adapter positions index into it.
     */
    ArrayList tracks;
    View rootView;

    TextView messageView;
    ImageView loadingClock;
    RelativeLayout outerLayout;

    android.support.v7.view.ActionMode actionMode;
    private TrackActionModeCallback actionModeCallback = new TrackActionModeCallback(this);

    /**
     * Set by LoadTracksTask when no row was accepted; onPostExecute then shows the message instead
     * of the list.
     */
    boolean noTracks;

    // Track fields
    String title = "";
    /**
     * These fields hold the row most recently read by loadTrackFromCursor and are overwritten on
     * every call.
     */
    String path = "";
    String album = "";
    String artist = "";
    String durationText = "";
    String albumId = "";
    String artistId = "";
    String songId = null;

    RecyclerView recyclerView = null;
    LinearLayoutManager layoutManager = null;

    /**
     * nanoTime stamps set by LoadTracksTask for the start of loading, the end of the background
     * part and the end of the UI update.
     */
    long startTime;
    long loadedTime;
    long finishedTime;

    /*****************************************************************************************
     *************************************** METHODS ***************************************
     *****************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.first_frag_test, container, false);

        // Obtain the root view, which we will use to find other layout items
        this.rootView = rootView;

        // The recycler is set up before the task starts so that onPostExecute can attach the
        // adapter to it.
        setupRecyclerView(rootView);

        actionModeCallback = new TrackActionModeCallback(this);

        messageView = (TextView) rootView.findViewById(R.id.sorryMessage);

        // Initialize ArrayLists and Maps
        MainActivity.trackIds = new ArrayList();

        // The shared id list and map are replaced before loading, so a recreated view does not add
        // each track a second time.
        MainActivity.trackMap = new HashMap();

        tracks = new ArrayList();

        outerLayout = (RelativeLayout) rootView.findViewById(R.id.firstFragOuter);
        outerLayout.setBackgroundColor(ThemeColors.backgroundColor);

        // The task fills the lists off the UI thread and touches the views only in its pre and
        // post steps.
        new LoadTracksTask(this).execute();

        Log.i("FRAGTIME", "start time : " + startTime);

        Log.i("FRAGTIME", "nonUITime : " + (loadedTime - startTime));

        Log.i("FRAGTIME", "UITime : " + (finishedTime - loadedTime));

        return rootView;
    }

    // Creates a new fragment; the argument is not used
    public static TracksFragment newInstance(String param1) {
        TracksFragment fragment = new TracksFragment();

        Log.i("PiPowerShare", "First fragment new instance creation");

        return fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (actionMode != null) {
            // A selection is only extended here; a long click starts it
            toggleSelection(position);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        if (actionMode == null) {
            // There are no selected items yet, so we have to initiate the action mode
            actionMode = ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }


        // The pressed row is toggled even right after the mode starts, so the long-pressed row
        // becomes the first selection.
        toggleSelection(position);

        return true;
    }

    private void toggleSelection(int position) {
        // Check or uncheck the item
        adapter.toggleItem(position);
        // End the action mode when nothing is selected any more
        int count = adapter.getSelectedCount();

        // Zero selected ends the mode; onDestroyActionMode then clears the selection and sets
        // actionMode to null.
        if (count == 0) {
            actionMode.finish();
        } else {
            // The title is the count followed directly by the resource text, e.g. three rows give
            // "3" plus that text.
            actionMode.setTitle(String.valueOf(count) + getString(R.string.n_items_selected_toast));
            actionMode.invalidate();
        }

    }

    public void setupRecyclerView(View rootView) {
        // Get a reference for the recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.firstFragRecycler);

        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setupAdapter() {
        // isAdded guards against the task finishing after the fragment has left its activity, when
        // getActivity would return null.
        if (isAdded()) {
        // Initialize list adapter
            adapter = new TrackListAdapter(this, tracks, MainActivity.trackIds, getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

    }

    // Fast Scroller stuff
    public void setupFastScroller(View rootView) {
        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) rootView.findViewById(R.id.first_frag_fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setVisibility(View.VISIBLE);
        fastScroller.setRecyclerView(recyclerView);

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());

        fastScroller.setHandleColor(ThemeColors.accentColor);
        xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator sectionTitleIndicator = (xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator) rootView.findViewById(R.id.fast_scroller_section_title_indicator);
        sectionTitleIndicator.setVisibility(View.VISIBLE);
        fastScroller.setSectionIndicator(sectionTitleIndicator);
    }

    /**
     * Reads one cursor row into the scratch fields and returns true only when all eight values are
     * non-null; album is checked even though it is not stored in a Track.
     */
    public boolean loadTrackFromCursor(Cursor cursor) {
        title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        path = cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));

        long trackDuration = cursor.getLong(
                cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
        );

        // A zero duration is written as "0:00" directly instead of being formatted.
        if (trackDuration == 0)
            durationText = "0:00";
        else
            durationText = MusicUtils.formatDuration(trackDuration);

        // A null in any checked field rejects the row, e.g. a row with a null album gets no Track.
        if (title != null && songId != null && path != null && album != null && artist != null && durationText != null && albumId != null && artistId != null)
            return true;
        else
            return false;
    }

}
