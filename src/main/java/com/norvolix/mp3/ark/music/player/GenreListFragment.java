/*
 * Shows the device's genres in a RecyclerView with a fast scroller and multi-select. onCreateView
 * inflates the layout and starts GenreLoadTask, which fills genres in the background. The task
 * then calls setupAdapter and setupFastScroller, or shows the empty message if nothing was found.
 * A long press starts the support action mode with GenreActionModeCallback and toggles that row;
 * later taps toggle rows while actionMode is set. The callback, the task and the delete listeners
 * read and change the adapter, actionMode and genres fields directly.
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

public class GenreListFragment extends Fragment implements ItemClickListener {

    @SuppressWarnings("unused")
    RelativeLayout outerLayout;

    RecyclerView recyclerView;

    GenreAdapter adapter;
    /**
     * Replaced in onCreateView; every instance points back at this fragment.
     */
    private GenreActionModeCallback actionModeCallback = new GenreActionModeCallback(this);
    /**
     * Non-null only while multi-select is active; GenreActionModeCallback.onDestroyActionMode sets
     * it back to null.
     */
    android.support.v7.view.ActionMode actionMode;

    ImageView loadingClock;
    /**
     * Filled by GenreLoadTask on a background thread. GenreAdapter then holds this same list as
     * its static genres, so removals through the adapter also shrink this list.
     */
    ArrayList genres;
    /**
     * Set by GenreLoadTask when it added no genre.
     */
    boolean isEmpty = false;

    TextView emptyMessage;

    boolean pendingRefresh = false;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View rootView = inflater.inflate(R.layout.forth_frag_test, container, false);

        // Kept in a field because GenreLoadTask uses it to find the loading clock and the fast
        // scroller.
        this.rootView = rootView;

        actionModeCallback = new GenreActionModeCallback(this);

        emptyMessage = (TextView) rootView.findViewById(R.id.sorryMessage);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.forthFragRecycler);
        recyclerView.setHasFixedSize(true);

        android.support.v7.widget.LinearLayoutManager mLayoutManager;

        mLayoutManager = new android.support.v7.widget.LinearLayoutManager(getActivity().getApplicationContext());

        // Setup UI
        outerLayout = (RelativeLayout) rootView.findViewById(R.id.fourthFragOuter);
        outerLayout.setBackgroundColor(ThemeColors.backgroundColor);

        recyclerView.setLayoutManager(mLayoutManager);

        // A fresh list is made each time the view is created, and it must exist before the task
        // below starts adding to it.
        genres = new ArrayList<>();

        GenreLoadTask task = new GenreLoadTask(this);
        task.execute();

        return rootView;
    }

    /**
     * Finishing the mode when no rows are selected lets onDestroyActionMode restore the UI;
     * invalidate makes the framework call onPrepareActionMode again.
     */
    private void toggleSelection(int position) {

        adapter.toggleSelection(position);

        int count = adapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            // With 3 rows selected the title is "3" followed directly by the string resource, with
            // no space added here.
            actionMode.setTitle(String.valueOf(count) + getString(R.string.n_items_selected_toast));
            actionMode.invalidate();
        }
    }

    final void setupAdapter() {

        // The task can finish after the fragment has been detached, when getActivity() would
        // return null.
        if (isAdded()) {

            adapter = new GenreAdapter(this, genres, getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        }

    }

    void setupFastScroller(View rootView) {

        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) rootView.findViewById(R.id.fourth_frag_fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setVisibility(View.VISIBLE);
        fastScroller.setRecyclerView(recyclerView);

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());

        fastScroller.setHandleColor(ThemeColors.handleColor);

        // Connect the section indicator to the scroller
        xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator sectionTitleIndicator = (xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator) rootView.findViewById(R.id.fourth_frag_fast_scroller_section_title_indicator);

        sectionTitleIndicator.setVisibility(View.VISIBLE);
        fastScroller.setSectionIndicator(sectionTitleIndicator);

    }

    public static GenreListFragment newInstance(String text) {

        return new GenreListFragment();
    }

    @Override
    public void onItemClick(int p) {

        // Plain taps outside selection mode are handled in GenreViewHolder, which opens the
        // genre's tracks instead.
        if (actionMode != null) {
            toggleSelection(p);
        }
    }

    @Override
    public boolean onItemLongClick(int p) {

        // Only the first long press starts the mode; later long presses only toggle their row.
        if (actionMode == null) {
            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
            actionMode = activity.startSupportActionMode(actionModeCallback);
        }

        toggleSelection(p);

        return true;
    }

}
