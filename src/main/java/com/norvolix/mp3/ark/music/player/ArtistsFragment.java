/*
 * Lists artists in a RecyclerView and handles multi-selection through a support ActionMode.
 * onCreateView inflates the layout, sets a linear layout manager, starts with an empty items list
 * and runs LoadArtistsTask with this fragment. initAdapter binds an ArtistAdapter over items, and
 * setupFastScroller attaches the fast-scroll handle and section title to the recycler. A long
 * click starts the mode through ArtistActionModeCallback and toggles a row. Plain clicks toggle
 * only while a mode is active, and the callback nulls actionMode when the mode ends.
 */
package com.norvolix.mp3.ark.music.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ArtistsFragment extends Fragment implements ItemClickListener {

    /**
     * Raw list; ArtistActionModeCallback casts its elements to MediaItem.
     */
    ArrayList items;
    ArtistAdapter adapter;
    RecyclerView recycler;
    TextView emptyMessage;
    RelativeLayout outerLayout;
    ImageView loadingClock;
    boolean noArtists = false;
    /**
     * Replaced by a fresh callback each time onCreateView runs.
     */
    private ArtistActionModeCallback actionCallback = new ArtistActionModeCallback(this);
    android.support.v7.view.ActionMode actionMode;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This local shadows the field, hence the copy on the next line.
        View rootView = inflater.inflate(R.layout.third_fragment_test, container, false);
        this.rootView = rootView;
        actionCallback = new ArtistActionModeCallback(this);

        emptyMessage = (TextView) rootView.findViewById(R.id.sorryMessage);

        recycler = (RecyclerView) rootView.findViewById(R.id.thirdFragRecycler);

        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // relayout for them.
        recycler.setHasFixedSize(true);


        android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(getActivity().getApplicationContext());
        recycler.setLayoutManager(layoutManager);

        outerLayout = (RelativeLayout) rootView.findViewById(R.id.thirdFragOuter);
        outerLayout.setBackgroundColor(ThemeColors.backgroundColor);

        // Starts empty each time the view is built, before LoadArtistsTask runs.
        items = new ArrayList();

        LoadArtistsTask loadArtists = new LoadArtistsTask(this);
        loadArtists.execute();


        return rootView;
    }


    /**
     * The text argument is ignored; the fragment is returned without an arguments bundle.
     */
    public static ArtistsFragment newInstance(String text) {
        return new ArtistsFragment();
    }

    @Override
    public void onItemClick(int pos) {
        // Outside an action mode a plain tap does nothing here.
        if (actionMode != null) {
            updateSelection(pos);
        }
    }

    /**
     * The activity must be an android.support.v7.app.AppCompatActivity or this cast throws. actionMode is created
     * only when none exists, and the press is always consumed.
     */
    @Override
    public boolean onItemLongClick(int pos) {
        if (actionMode == null) {
            actionMode = 
                    ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(actionCallback);
        }
        updateSelection(pos);
        return true;
    }

    /**
     * With no items left selected, finish() is called on the mode. Otherwise the count is joined to
     * n_items_selected_toast with no space, e.g. "3" followed by that text.
     */
    private void updateSelection(int pos) {
        adapter.toggleSelection(pos);
        int selectedItemCount = adapter.getSelectedItemCount();
        if (selectedItemCount == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(selectedItemCount)
                    + getString(R.string.n_items_selected_toast));

            actionMode.invalidate();
        }

    }

    final void initAdapter() {
        // When the fragment is not attached, getActivity() may be null, so no adapter is built and
        // the recycler keeps whatever it had.
        if (isAdded()) {

            adapter = new ArtistAdapter(this, items, getActivity());

            recycler.setAdapter(adapter);
            android.support.v7.widget.DefaultItemAnimator itemAnimator = new android.support.v7.widget.DefaultItemAnimator();
            recycler.setItemAnimator(itemAnimator);
        }
    }

    /**
     * fView must contain the fast scroller and section indicator views; both are made visible
     * here.
     */
    void setupFastScroller(View fView) {
        VerticalRecyclerViewFastScroller fastScroller =
                (VerticalRecyclerViewFastScroller) fView.findViewById(R.id.third_frag_fast_scroller);
        fastScroller.setVisibility(View.VISIBLE);
        fastScroller.setRecyclerView(recycler);
        // setOnScrollListener holds a single listener, so this replaces any set earlier through
        // the same method.
        recycler.setOnScrollListener(fastScroller.getOnScrollListener());
        fastScroller.setHandleColor(ThemeColors.accentColor);

        xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator sectionTitleIndicator =
                (xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator) fView.findViewById(R.id.third_frag_fast_scroller_section_title_indicator);
        sectionTitleIndicator.setVisibility(View.VISIBLE);
        fastScroller.setSectionIndicator(sectionTitleIndicator);
    }


}
