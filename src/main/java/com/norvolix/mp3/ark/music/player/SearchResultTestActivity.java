/*
 * Runs a search of the device's audio library from the action-bar search view and lists the
 * matching albums, artists and tracks in one sectioned RecyclerView. onCreate prepares empty
 * result and id lists and the layout manager, and onCreateOptionsMenu wires the search view to a
 * SearchQueryListener. search() refills every list from MediaStore and then calls updateResults(),
 * which computes section offsets and builds a fresh CompositeListAdapter. The "reason" intent
 * extra decides whether albums and artists are looked up at all, and the lists are shared by
 * reference with the adapter.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.SearchManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the albums, artists and tracks that match a search query.
 */
public class SearchResultTestActivity extends android.support.v7.app.AppCompatActivity implements ItemClickListener {
    RecyclerView recyclerView;
    Typeface typeface;
    /**
     * Result lists that search() clears and refills in place and that updateResults() hands to the
     * adapter; each item's position counts from 0 within its own section.
     */
    ArrayList<Track> tracks;
    ArrayList<AlbumItem> albums;
    ArrayList<MediaItem> artists;
    /**
     * Ids of every matched track, in cursor order, one entry per track, so an album or artist id
     * repeats once per matching track.
     */
    ArrayList<String> trackIds = null;
    ArrayList<String> albumIds = null;
    ArrayList<String> artistIds = null;
    /**
     * Taken from the "reason" intent extra; only the value "general" adds album and artist lookups
     * in search().
     */
    String reason;
    RelativeLayout outerWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_test);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");

        outerWindow = (RelativeLayout) findViewById(R.id.outerWindow);

        // Theme 2 shows a wallpaper image behind the content, so the solid background and black
        // bars are applied only for the other themes.
        if (ThemeColors.theme == 2)
            ((ImageView) findViewById(R.id.outer_bg)).setImageResource(AppSettings.wallpaperResId);
        else {
            outerWindow.setBackgroundColor(ThemeColors.backgroundColor);

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

            // Setting status and navigation bar colours needs Window APIs added in Lollipop, hence
            // the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reason = getIntent().getStringExtra("reason");

        // The lists must exist before the first search() call, since search() clears them without
        // a null check.
        trackIds = new ArrayList<>();
        albumIds = new ArrayList<>();
        artistIds = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.search_result_recycler);
        // The item views' size does not depend on the adapter's content, which lets RecyclerView
        // skip relayout when the data changes.
        recyclerView.setHasFixedSize(true);

        final android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
        layoutManager.setOrientation(android.support.v7.widget.LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        albums = new ArrayList<>();
        tracks = new ArrayList<>();
        artists = new ArrayList<>();
    }

    /**
     * Sets up the search view in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchview_layout, menu);

        // Loaded again here because the menu may be created apart from onCreate's flow; the font
        // is needed for the search text field.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

        // The search view's inner text field may not be found under this id, so the font is only
        // applied when it is.
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        if (searchText != null)
            searchText.setTypeface(typeface);

        // Expands the search view right away so the user can type without tapping the icon first.
        searchView.setIconified(false);

        // Links the view to this activity's searchable configuration from the SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    /**
     * Builds the section headings for the current results and sets the list adapter.
     * Updates the UI, so call it from the UI thread only.
     */
    public void updateResults() {
        // Sections appear in the fixed order albums, artists, tracks, and each heading's index is
        // the flat position where its section starts.
        int albumSize = albums.size();
        int artistSize = artists.size();
        int trackSize = tracks.size();

        List<IndexedTitle> indexedTitles = new ArrayList<>();
        // Empty sections get no heading, so later offsets still count only non-empty lists: with 2
        // albums, 3 artists and 5 tracks the headings sit at 0, 2 and 5, and with no albums, 3
        // artists and 4 tracks they sit at 0 and 3.
        if (albumSize > 0)
            indexedTitles.add(new IndexedTitle(0, "ALBUMS"));
        if (artistSize > 0)
            indexedTitles.add(new IndexedTitle(albumSize, "ARTISTS"));
        if (trackSize > 0)
            indexedTitles.add(new IndexedTitle(artistSize + albumSize, "TRACKS"));

        final IndexedTitle[] sections = new IndexedTitle[indexedTitles.size()];

        // A new adapter is built on every refresh; it gets the track ids but not the album or
        // artist ids.
        CompositeListAdapter compositeListAdapter = new CompositeListAdapter(this,
                R.layout.search_result_heading_inner,
                R.id.search_heading,
                reason,
                tracks,
                trackIds,
                artists,
                albums,
                this);


        // toArray fills the pre-sized array, so the adapter receives exactly one entry per
        // non-empty section.
        compositeListAdapter.setItems(indexedTitles.toArray(sections));

        recyclerView.setAdapter(compositeListAdapter);
    }

    /**
     * Looks up tracks matching the given text in MediaStore and, for a "general" search,
     * also the matching albums and artists, then refreshes the list. Updates the UI,
     * so call it from the UI thread only.
     *
     * @param searchText text to match against titles, artists and albums.
     */
    public void search(String searchText) {
        // All six lists are emptied first so results from an earlier query never mix with this
        // one.
        trackIds.clear();
        artistIds.clear();
        albumIds.clear();
        tracks.clear();
        albums.clear();
        artists.clear();

        String[] trackProjection = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID
        };

        // The shared base clause is extended with a grouped OR, so it still applies to every row
        // while any one of title, artist or album may match.
        String searchClause = SelectionHelper.getSelectionClause();

        searchClause += " AND (" + MediaStore.Audio.Media.TITLE + " LIKE ?" +
                " OR " + MediaStore.Audio.Media.ARTIST + " LIKE ?" +
                " OR " + MediaStore.Audio.Media.ALBUM + " LIKE ?)";

        // Wraps the text for a contains-match in LIKE; the text "love" becomes "%love%" and is
        // bound three times, once per placeholder.
        String likePattern = "%" + searchText + "%";

        // Tracks come back sorted by title ascending, so positions follow that order.
        Cursor songCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackProjection, searchClause, new String[]{likePattern, likePattern, likePattern}, MediaStore.Audio.Media.TITLE + " ASC");

        int position = 0;
        while (songCursor != null && songCursor.moveToNext()) {
            // A row that fails to read or whose duration does not parse as a long is left out and
            // does not advance position.
            try {
                String title = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                Long mediaId = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String trackUrl = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                Long albumId = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Long artistId = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String artistName = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String trackLength = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

                // DURATION is read as a string and parsed to a long before BackgroundHelper
                // formats it for display.
                trackLength = BackgroundHelper.formatDuration(Long.parseLong(trackLength));
                Track track = new Track(position, mediaId.toString(), title, artistName, trackLength, trackUrl);

                tracks.add(track);

                // The three id lists are appended together, so index i in each refers to the same
                // track.
                trackIds.add(mediaId.toString());
                albumIds.add(albumId.toString());
                artistIds.add(artistId.toString());

                position++;
            } catch (Exception e) {
            }
        }

        BackgroundHelper.closeCursor(songCursor);

        // Album and artist lookups run only for the "general" reason; otherwise only the track
        // section can appear.
        if (reason.equals("general")) {
            //find albums matching the query
            String[] albumProjection = new String[]{
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                    MediaStore.Audio.Albums.ALBUM_ART
            };

            // Albums are matched on their own name with the same pattern, independent of the track
            // query.
            searchClause = MediaStore.Audio.Media.ALBUM + " LIKE ?";

            Cursor albumCursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumProjection, searchClause, new String[]{likePattern}, MediaStore.Audio.Albums.ALBUM + " ASC");

            position = 0;
            while (albumCursor != null && albumCursor.moveToNext()) {
                // Columns are read by index, so the order of albumProjection must stay _ID, ALBUM,
                // ARTIST, NUMBER_OF_SONGS, ALBUM_ART.
                Long mediaId = albumCursor.getLong(0);

                // An album is kept only if one of the matched tracks belongs to it, so album
                // results are the albums whose name matches and which hold at least one matching
                // track.
                if (albumIds.contains(mediaId.toString())) {
                    String albumTitle = albumCursor.getString(1);
                    String albumArtist = albumCursor.getString(2);
                    int trackNumber = albumCursor.getInt(3);
                    String albumArtPath = albumCursor.getString(4);

                    AlbumItem albumItem = new AlbumItem(position, mediaId, albumTitle, albumArtist, albumArtPath, trackNumber);
                    albums.add(albumItem);
                    position++;
                }
            }

            BackgroundHelper.closeCursor(albumCursor);

            //find artists matching the query
            String[] artistProjection = new String[]{
                    MediaStore.Audio.Artists._ID,
                    MediaStore.Audio.Artists.ARTIST,
                    MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                    MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
            };

            searchClause = MediaStore.Audio.Media.ARTIST + " LIKE ?";

            // Artists are matched on their name; as with albums, columns are read by position in
            // artistProjection.
            Cursor artistCursor = getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, artistProjection, searchClause, new String[]{likePattern}, MediaStore.Audio.Artists.ARTIST + " ASC");

            position = 0;
            while (artistCursor != null && artistCursor.moveToNext()) {
                Long mediaId = artistCursor.getLong(0);

                // Same filter as for albums: only artists of at least one matched track are kept.
                if (artistIds.contains(mediaId.toString())) {
                    String artistName = artistCursor.getString(1);
                    int trackCount = artistCursor.getInt(2);
                    int albumCount = artistCursor.getInt(3);

                    MediaItem mediaItem = new MediaItem(position, mediaId, artistName, trackCount, albumCount);
                    artists.add(mediaItem);
                    position++;
                }
            }

            BackgroundHelper.closeCursor(artistCursor);
        }

        // Rebuilds the adapter even when every list is empty, which leaves a list with no
        // headings.
        updateResults();
    }

    /**
     * Clicks on result items are accepted but do nothing here.
     */
    @Override
    public void onItemClick(int sectionPosition) {

    }

    @Override
    public boolean onItemLongClick(int sectionPosition) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns true for every menu item, so none is passed on to other handlers.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes and then plays the reverse of the entry slide animation when leaving.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
