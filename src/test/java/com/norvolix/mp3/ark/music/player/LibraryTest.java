/*
 * Exercises the music library under Robolectric: the four tabs, the category song screen, search,
 * play and delete, against songs seeded into the media content provider. seed() inserts three
 * songs before every test, in the order Beta, Alpha, Gamma, so any list that comes out Alpha,
 * Beta, Gamma shows that the screen sorts rather than keeping insert order. show(), open() and
 * tap() host fragments, open activities and tap rows. confirm() and deleteFromMenu() answer the
 * delete dialog. idle() drains the paused main looper so that loads, clicks and dialog results
 * finish before the assertions read the lists.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library tabs, the category song list, search and delete, on songs given to the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Holds the real files whose paths go into the DATA column, so the delete tests can check that
     * files are gone from disk and not just from the provider; JUnit creates it fresh for each
     * test and removes it afterwards.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    Context context;
    /**
     * Provider row ids of the seeded songs, named after their titles. Beta is inserted first, so
     * id order differs from title order.
     */
    long beta, alpha, gamma;

    @Before
    public void seed() throws Exception {
        // Routes every MediaStore URI under the "media" authority to this provider class; this
        // must come before song(), which inserts through it.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        // Runs AsyncTask work inline on the calling thread, so a fragment's loading task is done
        // by the time show() or open() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        beta = song("Beta", "Ann", "Blue", "Jazz");
        alpha = song("Alpha", "Bob", "Red", "Rock");
        gamma = song("Gamma", "Ann", "Blue", "Jazz");
        // Runs only after all three inserts, so the loaded track list includes every seeded song.
        MusicUtils.loadAllTracks(context);
        // The main screen's now-playing bar, which the action modes collapse while they run.
        View bar = new View(context);
        // A bare View has no layout params until it is added to a parent, so they are set here for
        // code that resizes the bar.
        bar.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // One view stands in for all three static panel references, so collapsing or hiding any of
        // them acts on the same object.
        MainActivity.bottomLayout = MainActivity.bottomPanel = MainActivity.hideableView = bar;
        // As at the start, the songs tab loads first and hands the player its first track.
        MainActivity.isNowPlayEmpty = true;
        show(new TracksFragment());
    }

    /**
     * Creates an empty file named after the title and inserts a row pointing at it, with a fixed
     * 200000 ms duration. It returns the new row id parsed from the URI that the provider returns.
     */
    long song(String title, String artist, String album, String genre) throws Exception {
        File file = dir.newFile(title + ".mp3");
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, file.getPath());
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DURATION, 200000);
        // The genre goes in under the literal "genre" key, not a MediaStore constant; the genre
        // tab and the genre tests depend on it yielding Jazz (Beta, Gamma) and Rock (Alpha).
        v.put("genre", genre);
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    /**
     * In paused looper mode, posted work does not run until the looper is idled, so every step
     * that posts work must be followed by this call.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <F extends Fragment> F show(F fragment) {
        // Each call builds a fresh host activity. Two fragments shown in one test therefore live
        // in separate activities and keep separate lists, which
        // albumsSelectedAndDeletedInOneListLeaveAnotherListAlone relies on.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously; idle() then runs whatever its creation
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    static List<String> titles(List<?> tracks) {
        List<String> names = new ArrayList<>();
        // Every item must be a Track; any other type throws ClassCastException.
        for (Object t : tracks) names.add(((Track) t).getTitle());
        return names;
    }

    @Test
    public void songsTabListsTheSongsByTitle() {
        TracksFragment tab = show(new TracksFragment());
        // The expected order is by title, not by insert order: Beta was inserted first but comes
        // second.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(tab.adapter.tracks));
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            // Albums and artists (MediaItem) are checked first, and anything else is cast to
            // Genre. An item of another type therefore fails with ClassCastException.
            names.add(o instanceof AlbumItem ? ((AlbumItem) o).getName()
                    : o instanceof MediaItem ? ((MediaItem) o).getName() : ((Genre) o).getName());
        }
        return names;
    }

    @Test
    public void albumsTabListsTheAlbumsByName() {
        AlbumsFragment tab = show(new AlbumsFragment());
        // Blue holds Beta and Gamma and Red holds Alpha, so three songs give two albums.
        assertEquals(Arrays.asList("Blue", "Red"), names(tab.listAdapter.albums));
    }

    @Test
    public void artistsTabListsTheArtistsByName() {
        ArtistsFragment tab = show(new ArtistsFragment());
        // The artist list is read from the static ArtistAdapter.artists. The recycler's count is
        // checked on its own, to show that the adapter on screen matches that list.
        assertEquals(Arrays.asList("Ann", "Bob"), names(ArtistAdapter.artists));
        assertEquals(2, tab.recycler.getAdapter().getItemCount());
    }

    @Test
    public void genresTabListsTheGenresByName() {
        GenreListFragment tab = show(new GenreListFragment());
        assertEquals(Arrays.asList("Jazz", "Rock"), names(tab.adapter.genres));
    }

    SongsUnderTest open(String type, long id) {
        // "X" names the category the screen loads ("Album", "Artist", "Genre" or "PlayList"), and
        // "id" is that category's row id.
        Intent intent = new Intent(context, SongsUnderTest.class).putExtra("X", type).putExtra("id", id).putExtra("title", "T");
        SongsUnderTest screen = Robolectric.buildActivity(SongsUnderTest.class, intent).setup().get();
        idle();
        return screen;
    }

    long albumId(long song) {
        // The album id is read from the song's stored info, because the provider assigns album ids
        // and the test never sees them directly.
        return Long.parseLong(MusicUtils.loadTrackInfo(String.valueOf(song), context).getAlbumId());
    }

    @Test
    public void anAlbumShowsItsSongsAndPlayAllPlaysThem() {
        SongsUnderTest screen = open("Album", albumId(beta));
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(screen.songAdapter.tracks));
        screen.playFab.performClick();
        // getNextStartedActivity pops the intent, so a second call in the same test would not
        // return it again.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The play list carries song ids as strings, in the album's title order.
        assertEquals(Arrays.asList(String.valueOf(beta), String.valueOf(gamma)), play.getStringArrayListExtra("playingList"));
    }

    @Test
    public void searchFindsByTitleArtistAndAlbum() {
        SearchResultTestActivity screen = Robolectric.buildActivity(SearchResultTestActivity.class,
                new Intent(context, SearchResultTestActivity.class).putExtra("reason", "general")).setup().get();
        // The listener searches on every text change, so no submit step is needed.
        SearchQueryListener listener = new SearchQueryListener(screen);
        // "Blu" matches only the album name, yet Beta and Gamma come back as tracks, so tracks are
        // also matched through their album.
        listener.onQueryTextChange("Blu");
        assertEquals(Arrays.asList("Blue"), names(screen.albums));
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(screen.tracks));
        listener.onQueryTextChange("Bob");
        assertEquals(Arrays.asList("Bob"), names(screen.artists));
        assertEquals(Arrays.asList("Alpha"), titles(screen.tracks));
        listener.onQueryTextChange("Ann");
        // Ann's entry counts her two songs (Beta, Gamma), which share one album (Blue), giving 2
        // and 1.
        assertEquals(2, screen.artists.get(0).getTrackCount());
        assertEquals(1, screen.artists.get(0).getAlbumCount());
        listener.onQueryTextChange("Gam");
        assertEquals(Arrays.asList("Gamma"), titles(screen.tracks));
        // The recycler builds view holders only after a measure and layout; without this,
        // findViewHolderForAdapterPosition returns null.
        screen.recyclerView.measure(500, 2000);
        screen.recyclerView.layout(0, 0, 500, 2000);
        ((SearchTrackViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1)).cardView.performClick();
        // Tapping a search result queues only that song, not the whole result list.
        assertEquals(Arrays.asList(String.valueOf(gamma)), shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("playingList"));
        listener.onQueryTextChange("zzz");
        // With no match, the adapter is empty, including any row that normally precedes the
        // tracks.
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
    }

    boolean inMediaStore(long song) {
        try (Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song), null, null, null, null)) {
            // The row exists only if the id URI returns a row; try-with-resources closes the
            // cursor either way.
            return c.moveToFirst();
        }
    }

    static void confirm() {
        // This takes the latest dialog shown in the whole test, so confirm() must come straight
        // after the action that opens the delete dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void selectedSongsAreDeletedAfterTheConfirmation() {
        SongsUnderTest screen = open("Album", albumId(beta));
        // A long click on row 0 (Beta) starts selection mode, so the plain click on row 1 adds
        // Gamma to the selection instead of opening it.
        screen.onItemLongClick(0);
        screen.onItemClick(1);
        // The delete item is fed straight to the action-mode callback, standing for a tap on its
        // menu. Nothing is removed until the dialog is confirmed.
        new SongsActionModeCallback(screen).onActionItemClicked(screen.actionMode, new RoboMenuItem(R.id.itemDelete));
        confirm();
        assertFalse(inMediaStore(beta) || inMediaStore(gamma));
        assertFalse(new File(dir.getRoot(), "Beta.mp3").exists() || new File(dir.getRoot(), "Gamma.mp3").exists());
        assertEquals(0, screen.songAdapter.getItemCount());
        assertEquals(0, screen.songIds.size());
        // Alpha is in the other album, so it must survive.
        assertTrue(inMediaStore(alpha));
    }

    @Test
    public void selectedAlbumsAreDeletedAfterTheConfirmation() {
        AlbumsFragment tab = show(new AlbumsFragment());
        // Row 0 is Blue and row 1 is Red, so selecting both removes all three songs.
        tab.onItemLongClick(0);
        tab.onItemClick(1);
        new AlbumActionModeCallback(tab).onActionItemClicked(tab.actionMode, new RoboMenuItem(R.id.itemDelete));
        confirm();
        assertFalse(inMediaStore(beta) || inMediaStore(gamma) || inMediaStore(alpha));
        assertFalse(new File(dir.getRoot(), "Alpha.mp3").exists());
        assertEquals(0, tab.listAdapter.getItemCount());
    }

    @Test
    public void anArtistShowsItsAlbumsAndSongsAndAGenreItsSongs() {
        Track ann = MusicUtils.loadTrackInfo(String.valueOf(beta), context);
        // Beta's artist is Ann, so this opens Ann's screen.
        SongsUnderTest artist = open("Artist", Long.parseLong(ann.getArtistId()));
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(artist.songAdapter.tracks));
        // Ann's two songs share one album, so the album grid has a single card.
        assertEquals(1, artist.albumGrid.getAdapter().getItemCount());
        GenreListFragment genres = show(new GenreListFragment());
        // Genres sort Jazz then Rock, so index 1 is Rock, whose only song is Alpha.
        SongsUnderTest rock = open("Genre", ((Genre) genres.adapter.genres.get(1)).getId());
        assertEquals(Arrays.asList("Alpha"), titles(rock.songAdapter.tracks));
    }

    @Test
    public void anArtistsAlbumCardOpensItsAlbumWhileAnotherArtistIsOpenToo() {
        SongsUnderTest ann = open("Artist", Long.parseLong(MusicUtils.loadTrackInfo(String.valueOf(beta), context).getArtistId()));
        // A second artist screen (Bob) is opened after Ann's. The assertion below requires Ann's
        // album card to still open Ann's album, so the two screens must not share album grid
        // state.
        open("Artist", Long.parseLong(MusicUtils.loadTrackInfo(String.valueOf(alpha), context).getArtistId()));
        ann.albumGrid.measure(1000, 400);
        ann.albumGrid.layout(0, 0, 1000, 400);
        ann.albumGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A default of 0 makes a missing "id" extra fail the comparison.
        assertEquals(albumId(beta), shadowOf(ann).getNextStartedActivity().getLongExtra("id", 0));
    }

    @Test
    public void albumsSelectedAndDeletedInOneListLeaveAnotherListAlone() {
        AlbumsFragment tab = show(new AlbumsFragment());
        AlbumsFragment other = show(new AlbumsFragment());
        // Row 1 is Red, so only Alpha is deleted.
        tab.onItemLongClick(1);
        new AlbumActionModeCallback(tab).onActionItemClicked(tab.actionMode, new RoboMenuItem(R.id.itemDelete));
        confirm();
        assertFalse(inMediaStore(alpha));
        assertEquals(Arrays.asList("Blue"), names(tab.listAdapter.albums));
        // The other fragment keeps both albums because it holds its own list and is not reloaded.
        assertEquals(Arrays.asList("Blue", "Red"), names(other.listAdapter.albums));
    }

    @Test
    public void anArtistIsDeletedFromItsMenuAfterTheConfirmation() {
        ArtistsFragment tab = show(new ArtistsFragment());
        MediaItem bob = (MediaItem) ArtistAdapter.artists.get(1);
        // The listener is given the adapter, the activity, Bob's id and name, and his row position
        // 1, which is the row that should leave the list.
        new ArtistTabMenuListener(tab.adapter, tab.getActivity(), bob.getId(), bob.getName(), 1).onMenuItemClick(new RoboMenuItem(R.id.cnt_mnu_delete));
        confirm();
        assertFalse(inMediaStore(alpha) || new File(dir.getRoot(), "Alpha.mp3").exists());
        assertEquals(Arrays.asList("Ann"), names(ArtistAdapter.artists));
        // Only Bob's song goes; Ann's songs stay.
        assertTrue(inMediaStore(beta));
    }

    @Test
    public void selectedGenresAreDeletedAfterTheConfirmation() {
        GenreListFragment tab = show(new GenreListFragment());
        // Selecting Jazz (row 0) and Rock (row 1) covers every song.
        tab.onItemLongClick(0);
        tab.onItemClick(1);
        new GenreActionModeCallback(tab).onActionItemClicked(tab.actionMode, new RoboMenuItem(R.id.itemDelete));
        confirm();
        assertFalse(inMediaStore(alpha) || inMediaStore(beta) || inMediaStore(gamma));
        assertFalse(new File(dir.getRoot(), "Gamma.mp3").exists());
        assertEquals(0, tab.adapter.getItemCount());
    }

    @Test
    public void selectedSongsOfTheSongsTabArePlayed() {
        TracksFragment tab = show(new TracksFragment());
        tab.onItemLongClick(0);
        // Rows 0 and 2 are Alpha and Gamma. The expected play list is Gamma then Alpha, the
        // reverse of the order in which they were selected.
        tab.onItemClick(2);
        new TrackActionModeCallback(tab).onActionItemClicked(tab.actionMode, new RoboMenuItem(R.id.itemPlay));
        Intent play = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(Arrays.asList(String.valueOf(gamma), String.valueOf(alpha)), play.getStringArrayListExtra("playingList"));
    }

    /**
     * This takes the latest popup menu, calls its listener directly with the delete item, and then
     * confirms the dialog that follows.
     */
    static void deleteFromMenu() {
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cnt_mnu_delete));
        confirm();
    }

    @Test
    public void aSongAnAlbumAndAGenreAreDeletedFromTheirMenus() {
        TracksFragment songs = show(new TracksFragment());
        // Item 1 of the title-sorted list is Beta.
        songs.adapter.showPopupMenu(songs.rootView, songs.getActivity(), (Track) songs.tracks.get(1));
        deleteFromMenu();
        assertFalse(inMediaStore(beta) || new File(dir.getRoot(), "Beta.mp3").exists());
        assertEquals(Arrays.asList("Alpha", "Gamma"), titles(songs.adapter.tracks));

        AlbumsFragment albums = show(new AlbumsFragment());
        // Album 1 is Red, which holds only Alpha.
        albums.listAdapter.showAlbumMenu(albums.contentView, albums.getActivity(), (AlbumItem) albums.listAdapter.albums.get(1));
        deleteFromMenu();
        assertFalse(inMediaStore(alpha) || new File(dir.getRoot(), "Alpha.mp3").exists());
        assertEquals(Arrays.asList("Blue"), names(albums.listAdapter.albums));

        GenreListFragment genres = show(new GenreListFragment());
        // After the two deletes only Gamma remains, so index 0 is Jazz, and deleting it empties
        // the genre list.
        genres.adapter.showGenreMenu(genres.rootView, genres.getActivity(), (Genre) genres.adapter.genres.get(0));
        deleteFromMenu();
        assertFalse(inMediaStore(gamma) || new File(dir.getRoot(), "Gamma.mp3").exists());
        assertEquals(0, genres.adapter.getItemCount());
    }

    @Test
    public void theAlbumGridOpensAnAlbumAndDeletesOneFromItsOverflowMenu() {
        // View type 0 makes the albums tab use AlbumAdapter with grid cards. The static value is
        // set back to 1 in finally, because the other album tests read listAdapter.
        AppSettings.albumViewType = 0;
        try {
            AlbumsFragment tab = show(new AlbumsFragment());
            // The grid's albums live in the static AlbumAdapter.albums, not in the tab's
            // listAdapter.
            assertEquals(Arrays.asList("Blue", "Red"), names(AlbumAdapter.albums));
            tab.recyclerView.measure(500, 2000);
            tab.recyclerView.layout(0, 0, 500, 2000);
            AlbumViewHolder blue = (AlbumViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(0);
            blue.itemView.performClick();
            Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
            assertEquals(albumId(beta), open.getLongExtra("id", 0));
            // The card's overflow button opens the popup menu that deleteFromMenu() answers.
            blue.overflowButton.performClick();
            deleteFromMenu();
            assertFalse(inMediaStore(beta) || inMediaStore(gamma) || new File(dir.getRoot(), "Beta.mp3").exists());
            assertEquals(Arrays.asList("Red"), names(AlbumAdapter.albums));
        } finally {
            AppSettings.albumViewType = 1;
        }
    }

    @Test
    public void aSelectedArtistIsDeletedAndLeavesTheQueue() {
        ArtistsFragment tab = show(new ArtistsFragment());
        // Row 0 is Ann, whose songs are Beta and Gamma.
        tab.onItemLongClick(0);
        new ArtistActionModeCallback(tab).onActionItemClicked(tab.actionMode, new RoboMenuItem(R.id.itemDelete));
        confirm();
        assertFalse(inMediaStore(beta) || inMediaStore(gamma) || new File(dir.getRoot(), "Gamma.mp3").exists());
        assertEquals(Arrays.asList("Bob"), names(ArtistAdapter.artists));
        // After the delete, the play queue holds only Alpha's id.
        assertEquals(Arrays.asList(String.valueOf(alpha)), NowPlaying.selectedIds);
    }

    /**
     * Lays out the list so that the row's view holder exists, clicks the row, and returns the
     * intent it started.
     */
    static Intent tap(Fragment tab, android.support.v7.widget.RecyclerView list, int row) {
        list.measure(500, 2000);
        list.layout(0, 0, 500, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    @Test
    public void tappingARowOpensItsSongsOrPlaysFromIt() {
        Track ann = MusicUtils.loadTrackInfo(String.valueOf(beta), context);
        AlbumsFragment albums = show(new AlbumsFragment());
        Intent album = tap(albums, albums.recyclerView, 0);
        assertEquals("Album", album.getStringExtra("X"));
        assertEquals(albumId(beta), album.getLongExtra("id", 0));
        ArtistsFragment artists = show(new ArtistsFragment());
        Intent artist = tap(artists, artists.recycler, 0);
        assertEquals("Artist", artist.getStringExtra("X"));
        assertEquals(Long.parseLong(ann.getArtistId()), artist.getLongExtra("id", 0));
        GenreListFragment genres = show(new GenreListFragment());
        // Row 1 is Rock; the genre screen is opened with the "Genre" type.
        assertEquals("Genre", tap(genres, genres.recyclerView, 1).getStringExtra("X"));
        TracksFragment songs = show(new TracksFragment());
        Intent play = tap(songs, songs.recyclerView, 1);
        // Tapping row 1 plays from position 1 of the whole title-sorted list, and the id at that
        // index is Beta's.
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(String.valueOf(beta), play.getStringArrayListExtra("playingList").get(1));
    }

    @Test
    public void aPlaylistShowsItsSongsInPlayOrderAndSelectsThem() {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, "Mix");
        // The playlist's id is parsed from the URI returned by the insert.
        long mix = ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        // Gamma is added before Alpha, the reverse of title order, so the assertion below shows
        // that the playlist keeps play order.
        MusicUtils.addTracksToPlaylist(context.getContentResolver(), new ArrayList<>(Arrays.asList(String.valueOf(gamma), String.valueOf(alpha))), mix);
        // The "PlayList" type fills playlistAdapter rather than songAdapter.
        SongsUnderTest screen = open("PlayList", mix);
        assertEquals(Arrays.asList("Gamma", "Alpha"), titles(screen.playlistAdapter.tracks));
        screen.onItemLongClick(0);
        screen.onItemClick(1);
        assertEquals(2, screen.playlistAdapter.getSelectedCount());
    }
}
