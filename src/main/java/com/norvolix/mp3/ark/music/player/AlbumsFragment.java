/*
 * Shows the device's albums in a RecyclerView, as a list or as a grid chosen by
 * AppSettings.albumViewType. onCreateView inflates the layout, sets up the layout manager and
 * starts an AlbumLoadTask that is given this fragment. readAlbumRow and refreshAdapter are public
 * helpers that read one cursor row into the album fields and rebuild the adapter from albums. A
 * long press starts a support action mode. While it is active, each click toggles selection in
 * whichever adapter matches the view type, and the mode ends when nothing is selected.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class AlbumsFragment extends Fragment implements ItemClickListener {

    RecyclerView recyclerView = null;
    RelativeLayout rootLayout;
    android.support.v7.widget.LinearLayoutManager layoutManager = null;

    android.support.v7.view.ActionMode actionMode;
    /**
     * Replaced in onCreateView, so each new view gets a fresh callback bound to this fragment.
     */
    private AlbumActionModeCallback actionModeCallback = new AlbumActionModeCallback(this);
    View contentView;

    /**
     * Only one of these two adapters is set, matching albumViewType at the last refreshAdapter.
     * The other may be null or stale.
     */
    AlbumAdapter gridAdapter;
    AlbumRowAdapter listAdapter;

    /**
     * Scratch fields that readAlbumRow overwrites for each cursor row. They hold only the last row
     * read.
     */
    String albumName = "";
    Long albumId;
    String artistName = "";
    int songCount;
    String albumArtPath = "";
    ImageView loadingClock;
    /**
     * Holds AlbumItem objects and is handed directly to the adapter built in refreshAdapter.
     */
    ArrayList albums;

    String selection = null;
    String[] selectionArgs = null;
    /**
     * Sorts by album name without regard to case, so "abba" and "ABBA" sort together.
     */
    String sortOrder = MediaStore.Audio.Media.ALBUM + " COLLATE NOCASE ASC";
    /**
     * The order matters because readAlbumRow looks columns up by index here: 0 id, 1 album, 2
     * artist, 3 song count, 4 art path.
     */
    String[] projection = {
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS,
            MediaStore.Audio.AlbumColumns.ALBUM_ART
    };
    boolean noAlbums = false;
    TextView emptyMessage;

    // The page argument is not used
    public static AlbumsFragment newInstance(String page) {
        return new AlbumsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_frag_test, container, false);
        contentView = view;
        actionModeCallback = new AlbumActionModeCallback(this);
        emptyMessage = (TextView) view.findViewById(R.id.sorryMessage);
        setupRecyclerView(view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.secondFragOuter);
        rootLayout.setBackgroundColor(ThemeColors.backgroundColor);
        // albums is emptied for every new view before the load task is given this fragment.
        albums = new ArrayList<AlbumItem>();
        AlbumLoadTask loadTask = new AlbumLoadTask(this);
        loadTask.execute();
        return view;
    }

    @Override
    public void onItemClick(int position) {
        // Outside action mode, a plain click does nothing here.
        if (actionMode != null) {
            toggleSelection(position);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // The first long press starts the action mode. Later long presses only toggle the item.
        if (actionMode == null) {
            actionMode = ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    private void toggleSelection(int position) {
        int count;
        // albumViewType 1 means listAdapter; every other value means gridAdapter.
        // AlbumActionModeCallback and DeleteSelectedAlbumsListener repeat this test, so all three must
        // agree.
        if (AppSettings.albumViewType == 1) {
            listAdapter.toggleSelection(position);
            count = listAdapter.getSelectedItemCount();
        } else {
            gridAdapter.toggleSelection(position);
            count = gridAdapter.getSelectedItemCount();
        }

        // Clearing the last selection ends the mode. Otherwise the title shows the count followed
        // by the string resource, for example "3" plus the suffix for three items. invalidate lets
        // the callback refresh its menu.
        if (count == 0) {
            actionMode.finish();

        } else {
            actionMode.setTitle(String.valueOf(count) + getString(R.string.n_items_selected_toast));
            actionMode.invalidate();
        }
    }

    public void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.secondFragRecycler);
        // The view type is read once here. Changing albumViewType later also needs a new layout
        // manager, not just refreshAdapter.
        recyclerView.setHasFixedSize(true);
        // Type 1 removes the horizontal margins and uses LinearLayoutManager.
        if (AppSettings.albumViewType == 1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            layoutManager = new android.support.v7.widget.LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);

        } else {
            // Other types use GridLayoutManager with 3 on large or non-portrait screens, otherwise 2.
            if (isLargeScreen(getActivity()) || isLandscape(getActivity())) {
                layoutManager = new android.support.v7.widget.GridLayoutManager(getActivity().getApplicationContext(), 3);
            } else {
                layoutManager = new android.support.v7.widget.GridLayoutManager(getActivity().getApplicationContext(), 2);
            }
            recyclerView.setLayoutManager(layoutManager);
        }

    }

    public boolean isLargeScreen(Context context) {
        // Masks the size bits of screenLayout; both LARGE and XLARGE count as large.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public boolean isLandscape(Context context) {
        // Any orientation other than portrait counts as landscape here, including undefined.
        return (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
    }

    public void refreshAdapter() {
        // Needs getActivity() for the adapter, so nothing happens while the fragment is not added.
        if (isAdded()) {
            if (AppSettings.albumViewType == 1) {
                // Every refresh builds a new adapter from the current albums.
                listAdapter = new AlbumRowAdapter(this, albums, getActivity());
                recyclerView.setAdapter(listAdapter);
            } else {
                gridAdapter = new AlbumAdapter(this, albums, getActivity());
                recyclerView.setAdapter(gridAdapter);
            }
            recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        }
    }

    /**
     * Must run after setupRecyclerView, because it attaches the scroller to the recyclerView field
     * and replaces the scroll listener.
     */
    public void setupFastScroller(View view) {
        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) view.findViewById(R.id.second_frag_fast_scroller);
        fastScroller.setVisibility(View.VISIBLE);
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());
        fastScroller.setHandleColor(ThemeColors.accentColor);
        xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator fastScrollSectionIndicator = (xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator) view.findViewById(R.id.second_frag_fast_scroller_section_title_indicator);
        fastScrollSectionIndicator.setVisibility(View.VISIBLE);
        fastScroller.setSectionIndicator(fastScrollSectionIndicator);
    }


    /**
     * The row is valid only if name, id, artist and song count are all set. For example, an album
     * with 0 songs returns false even though its fields are filled. The art path may be null and
     * does not affect the result.
     */
    public boolean readAlbumRow(Cursor c) {
        albumName = c.getString(c.getColumnIndex(projection[1]));
        albumId = c.getLong(c.getColumnIndex(projection[0]));
        artistName = c.getString(c.getColumnIndex(projection[2]));
        songCount = c.getInt(c.getColumnIndex(projection[3]));
        albumArtPath = c.getString(c.getColumnIndex(projection[4]));
        return (albumName != null && albumId != 0 && artistName != null && songCount != 0);
    }

}
