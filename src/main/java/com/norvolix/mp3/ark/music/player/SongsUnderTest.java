/*
 * Shows the tracks of one list chosen by the intent extras: a type in "X", an id, and a title for
 * the collapsing toolbar. loadSongs picks a source by type: the media store for recently added
 * tracks, play statistics for MostPlayed and RecentlyPlayed, or an id-based media query for
 * everything else. Artists also get a strip of their albums, and playlists get a drag-to-reorder
 * adapter. Tracks fill the parallel songs and songIds lists behind the recycler adapter, and one
 * randomly picked track's album art is loaded into the header. A long press starts a selection
 * action mode, and later clicks toggle items until none are selected; onResume reloads the whole
 * list each time the screen returns.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class SongsUnderTest extends android.support.v7.app.AppCompatActivity implements ItemClickListener, DragStartListener {

    /**
     * Position in songs of the track whose album art fills the header, picked anew on each load.
     */
    int artIndex = 0;
    private SongsActionModeCallback actionModeCallback = new SongsActionModeCallback(this);
    private int lastPosition;
    /**
     * Assigned only in the PlayList branch of loadSongs. startDrag forwards drags to it.
     */
    private android.support.v7.widget.helper.ItemTouchHelper touchHelper;
    /**
     * The theme's action bar height in pixels, read in onCreate.
     */
    int actionBarHeight = 0;
    android.support.v7.app.ActionBar actionBar;
    Toolbar animToolbar;
    Typeface semiboldFont;
    AppBarLayout appBar;
    HorizontalGridView albumGrid;
    ImageView headerImage, topOverlay;
    boolean refreshNeeded = true;
    CollapsingToolbarLayout collapsingToolbar;
    CoordinatorLayout outerLayout;
    RelativeLayout fullLayout;
    String listType, listTitle;
    /**
     * From the "id" extra, 0 when absent. It is passed to the song query, the artist album query
     * and the playlist adapter.
     */
    Long itemId;
    TrackListAdapter songAdapter;
    PlaylistTrackAdapter playlistAdapter;
    /**
     * Parallel lists: the track at an index in songs has its id, as a string, at the same index in
     * songIds.
     */
    ArrayList songs, songIds;
    RecyclerView songsRecycler;
    /**
     * Null outside selection mode. The first long press sets it.
     */
    android.support.v7.view.ActionMode actionMode;
    TextView sorryText;
    FloatingActionButton playFab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.songs_under);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        // Resolves the theme's actionBarSize attribute to pixels. recycle must follow the read
        // because TypedArray instances are shared.
        final TypedArray styledAttributes = getApplicationContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        semiboldFont = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
        animToolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(animToolbar);
        actionBar = getSupportActionBar();
        actionModeCallback = new SongsActionModeCallback(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        headerImage = (ImageView) findViewById(R.id.header);
        playFab = (FloatingActionButton) findViewById(R.id.fabButton);
        songsRecycler = (RecyclerView) findViewById(R.id.songsUnderRecycler);
        songsRecycler.setHasFixedSize(true);
        android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
        songsRecycler.setLayoutManager(layoutManager);
        outerLayout = (CoordinatorLayout) findViewById(R.id.songsUnderOuter);
        outerLayout.setBackgroundColor(ThemeColors.backgroundColor);
        // Gloss theme: the wallpaper shows behind the content, and the full layout and top overlay
        // take the theme background colour.
        if (ThemeColors.themeIndex == 2) {
            ImageView outerBackground = (ImageView) findViewById(R.id.outer_bg);
            outerBackground.setImageResource(AppSettings.wallpaperResId);
            fullLayout = (RelativeLayout) findViewById(R.id.songs_under_full);
            fullLayout.setBackgroundColor(ThemeColors.backgroundColor);
            topOverlay = (ImageView) findViewById(R.id.top_overlay);
            topOverlay.setBackgroundColor(ThemeColors.backgroundColor);
        } else {
            outerLayout.setBackgroundColor(ThemeColors.backgroundColor);
        }
        sorryText = (TextView) findViewById(R.id.sorryMessage);
        appBar = (AppBarLayout) findViewById(R.id.m_appbarlayout);
        albumGrid = (HorizontalGridView) findViewById(R.id.horizontalGridView);
        final Intent i = getIntent();
        // The list type decides which branch of loadSongs runs.
        listType = i.getStringExtra("X");
        itemId = i.getLongExtra("id", 0);
        listTitle = i.getStringExtra("title");
        collapsingToolbar.setTitle(listTitle);
        collapsingToolbar.setCollapsedTitleTypeface(semiboldFont);
        collapsingToolbar.setExpandedTitleTypeface(semiboldFont);
        loadSongs();
    }

    /**
     * Rebuilds both lists and the adapter from scratch on every call. Each empty-result path shows
     * the empty message, puts the default header image and returns early, so the play button and
     * header art are then not set up.
     */
    void loadSongs() {
        songs = new ArrayList<>();
        songIds = new ArrayList<>();
        // An earlier empty load hid the list and showed the empty message; a reload starts over.
        sorryText.setVisibility(View.GONE);
        songsRecycler.setVisibility(View.VISIBLE);
        // Matched case-sensitively, unlike the two statistics types below, which ignore case.
        if (listType.equals("RecentlyAdded")) {
            loadRecentlyAddedSongs();
            songAdapter = new TrackListAdapter(this, songs, songIds, this);
            songsRecycler.setAdapter(songAdapter);
            songsRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            albumGrid.setVisibility(View.GONE);
        } else if (listType.equalsIgnoreCase("MostPlayed") || listType.equalsIgnoreCase("RecentlyPlayed")) {
            loadSetList(listType);
            songAdapter = new TrackListAdapter(this, songs, songIds, this);
            songsRecycler.setAdapter(songAdapter);
            songsRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            albumGrid.setVisibility(View.GONE);
        } else {
            // Artists collapse the app bar and show their albums above the tracks. Every other
            // type hides the album strip.
            if (listType.toLowerCase().equals("artist")) {
                appBar.setExpanded(false);
                loadAlbums();
            } else {
                albumGrid.setVisibility(View.GONE);
            }
            // The loop below reads this cursor by position: 0 id, 1 title, 2 album, 3 artist, 4
            // path, 5 duration in milliseconds.
            final Cursor cursor = MediaQuery.querySongs(
                    getApplicationContext(),
                    itemId,
                    listType
            );
            if (cursor == null) {
                sorryText.setVisibility(View.VISIBLE);
                sorryText.setTextColor(ThemeColors.accentColor);
                try {
                    headerImage.setImageResource(R.drawable.music_default);
                } catch (final Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                songsRecycler.setVisibility(View.GONE);
                return;
            }
            int numTracks = 0;
            // Rows with a null title, album, artist or path are skipped, and a row whose read
            // throws (for example a duration that does not parse) is dropped silently. numTracks
            // counts only kept rows and is each track's position, so positions stay dense: with
            // rows A, B with no album, and C, A gets 0 and C gets 1.
            while (cursor.moveToNext()) {
                try {
                    // save the cursor info
                    final Long trackId = cursor.getLong(0);
                    final String trackTitle = cursor.getString(1);
                    final String albumName = cursor.getString(2);
                    final String artistName = cursor.getString(3);
                    final String trackPath = cursor.getString(4);
                    final String trackDuration = MusicUtils.formatDuration(Long.parseLong(cursor.getString(5)));
                    if (trackTitle != null && albumName != null && artistName != null && trackPath != null) {
                        final Track currentSong =
                                new Track(numTracks, trackId.toString(), trackTitle, artistName, trackDuration, trackPath);
                        songs.add(currentSong);
                        songIds.add(trackId.toString());
                        numTracks++;
                    }
                } catch (final Exception e) {
                }
            }
            MusicUtils.closeCursor(cursor);
            // Only playlists get the reorderable adapter. Every other type uses a plain track list
            // adapter.
            if (listType.equals("PlayList")) {
                if (numTracks > 0) {
                    // Both fields point to the same adapter, so the selection code, which goes
                    // through songAdapter, also works for playlists.
                    songAdapter = playlistAdapter = new PlaylistTrackAdapter(songs, songIds, SongsUnderTest.this, this, itemId);
                    songsRecycler.setAdapter(playlistAdapter);
                    songsRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
                    DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(playlistAdapter, false, false);
                    // The helper of an earlier load is detached, so only one handles the drags.
                    if (touchHelper != null) touchHelper.attachToRecyclerView(null);
                    touchHelper = new android.support.v7.widget.helper.ItemTouchHelper(dragSwipeCallback);
                    touchHelper.attachToRecyclerView(songsRecycler);

                } else {
                    sorryText.setVisibility(View.VISIBLE);
                    sorryText.setTextColor(ThemeColors.accentColor);
                    try {
                        headerImage.setImageResource(R.drawable.music_default);
                    } catch (final Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                    songsRecycler.setVisibility(View.GONE);
                    return;
                }
            } else {
                if (numTracks > 0) {
                    songAdapter = new TrackListAdapter(this, songs, songIds, this);
                    songsRecycler.setAdapter(songAdapter);
                    songsRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
                } else {
                    sorryText.setVisibility(View.VISIBLE);
                    sorryText.setTextColor(ThemeColors.accentColor);
                    try {
                        headerImage.setImageResource(R.drawable.music_default);
                    } catch (final Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                    songsRecycler.setVisibility(View.GONE);
                    return;
                }
            }
        }
        // Reached only when the list has tracks.
        playFab.setOnClickListener(new PlayAllClickListener(this));
        if (songIds != null) {
            artIndex = MusicUtils.getRandomIndex(songIds.size());
        }
        // 256 dp converted to pixels for the screen density, e.g. 512 px at density 2.0. It sets
        // the size the header bitmap is decoded to.
        float dimensionPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, getResources().getDisplayMetrics());
        Track track = null;
        try {
            if (songs != null && songs.size() > 0) {
                // The track is looked up again to get its album id. If it is not found or the
                // lookup throws, the header keeps its current image.
                track = MusicUtils.loadTrackInfo(((Track) songs.get(artIndex)).getId(), getApplicationContext());
            }
            if (track == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return;
        }
        String artPath = MusicUtils.getAlbumArtPath(track.getAlbumId(), this);
        try {
            // Loads the album art file when the track has one and the default drawable otherwise.
            // skipMemoryCache keeps the large header bitmap out of Glide's memory cache, and an
            // OutOfMemoryError while decoding is caught and logged so it does not end the
            // activity.
            if (artPath != null) {
                Glide.with(this)
                        .load(Uri
                                .parse("file://" + artPath))
                        .asBitmap()
                        .skipMemoryCache(true)
                        .override((int) dimensionPixelSize, (int) dimensionPixelSize)
                        .centerCrop()
                        .into(new HeaderArtBitmapTarget(this, this.headerImage));
            } else {
                Glide.with(this)
                        .load(Integer.valueOf(R.drawable.music_default))
                        .asBitmap()
                        .skipMemoryCache(true)
                        .override((int) dimensionPixelSize, (int) dimensionPixelSize)
                        .centerCrop()
                        .into(new HeaderArtBitmapTarget(this, this.headerImage));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } catch (OutOfMemoryError ooe) {
            ooe.printStackTrace();
            Crashlytics.logException(ooe);
        }
    }

    @Override
    public void onItemClick(final int pos) {
        // Outside selection mode a plain click does nothing here.
        if (actionMode != null) {
            updateSelection(pos);
        }
    }

    @Override
    public boolean onItemLongClick(final int pos) {
        // Only the first long press starts the mode; later ones just toggle the pressed item.
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        updateSelection(pos);
        return true;
    }

    /**
     * Toggles the item in the adapter. When the count drops to 0 the mode is finished; otherwise
     * the title becomes the count plus a suffix, e.g. "3" + n_items_selected_toast, and invalidate
     * has the callback re-prepare its menu for the new selection.
     */
    private void updateSelection(final int pos) {
        songAdapter.toggleSelection(pos);
        final int count = songAdapter.getSelectedItemCount();
        if ( count == 0 ) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf( count ) + getString( R.string.n_items_selected_toast ));
            actionMode.invalidate();
        }
    }

    @Override
    public void startDrag(android.support.v7.widget.RecyclerView.ViewHolder viewHolder){
        // Depends on touchHelper, which only exists after a PlayList load.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_songs_under_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The search item opens the search screen with reason "general".
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home: // Press Back Icon
                onBackPressed();
                break;
            case R.id.action_search:
                Intent searchIntent = new Intent(this, SearchResultTestActivity.class);
                searchIntent.putExtra("reason", "general");
                startActivity(searchIntent);
                break;
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshNeeded = true;
    }

    @Override
    public void onBackPressed() {
        // Closes with the slide-out pair, the reverse of the opening animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including right after onCreate, so edits made
        // on other screens show up.
        loadSongs();
    }

    /**
     * Reads columns by name and skips rows with null fields or a failing read. Because ++k > 30
     * breaks once k reaches 31, at most 31 tracks are kept, at positions 0 to 30. A null cursor
     * shows the empty message, but loadSongs still installs an adapter over the empty lists.
     */
    public void loadRecentlyAddedSongs() {
        int k = 0;
        final Cursor cursor = MediaQuery.querySongsByCategory(getApplicationContext(), "recentlyadded");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    Long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String duration = MusicUtils.formatDuration(
                            Long.parseLong(
                                    cursor.getString(
                                            cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))));
                    if (title != null && id != null && path != null && album != null && artist != null && duration != null) {
                        Track track = new Track(k, id.toString(), title, artist, duration, path);
                        songs.add(track);
                        songIds.add(id.toString());
                        if (++k > 30) {
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }
            MusicUtils.closeCursor(cursor);
        } else {
            sorryText.setVisibility(View.VISIBLE);
            sorryText.setTextColor(ThemeColors.accentColor);
            try {
                headerImage.setImageResource(R.drawable.music_default);
            } catch (final Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
            songsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the ids that MainActivity.allTracks resolves, in the order the database returns
     * them. Each int id is used as a string key.
     */
    public void loadSetList(String playStatType) {
        SongInfoDatabase db = SongInfoDatabase.getInstance(this);
        // Null and an empty list are treated alike below: both show the empty message.
        List<Integer> songIntList = db.getSongIdsByChoice(playStatType);
        Log.d("SetList", "Size of the returned list is " + (songIntList != null ? songIntList.size() : 0));
        if (songIntList != null && songIntList.size() != 0) {
            for (int index = 0; index < songIntList.size(); index++) {
                try {
                    int songId = songIntList.get(index).intValue();
                    Track track = MainActivity.allTracks.get(String.valueOf(songId));
                    if (track != null) {
                        songs.add(track);
                        songIds.add(String.valueOf(songId));
                    }
                } catch (Exception ex) {
                }
            }
            return;
        }
        sorryText.setVisibility(View.VISIBLE);
        sorryText.setTextColor(ThemeColors.accentColor);
        try {
            headerImage.setImageResource(R.drawable.music_default);
        } catch (final Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        songsRecycler.setVisibility(View.GONE);
    }

    /**
     * Fills the horizontal album strip for the artist in itemId. A row is kept only with a title,
     * a nonzero id, an artist and a nonzero track count, and k counts kept rows and gives each
     * album its position. With none kept, including when the cursor is null, the strip is hidden.
     */
    public void loadAlbums() {
        final Cursor cursor = MediaQuery.queryArtistAlbums(getApplicationContext(), itemId);
        int k = 0;
        Long albumId = 0l;
        String title = null;
        String artist = null;
        int trackCount = 0;
        ArrayList<AlbumItem> albums = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                albumId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                trackCount = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
                String albumArtPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                if (title != null && albumId != 0 && artist != null && trackCount != 0) {
                    AlbumItem album = new AlbumItem(k, albumId, title, artist, albumArtPath, trackCount);
                    albums.add(album);
                    k++;
                }
            }
            MusicUtils.closeCursor(cursor);
        }
        if (k == 0) {
            albumGrid.setVisibility(View.GONE);
        } else {
            ArtistAlbumsAdapter adapter = new ArtistAlbumsAdapter(this, albums);
            if (albumGrid != null) {
                albumGrid.setVisibility(View.VISIBLE);
                albumGrid.setAdapter(adapter);
            }
        }
    }
}
