/*
 * Launches the full MainActivity under Robolectric and checks behaviour the user sees: the songs
 * and albums tabs are filled from the media provider, a drawer entry opens settings, the change
 * log appears only on the first launch, an album delete reaches the songs tab and the shuffle
 * list, and the background and title survive a pause/resume and a recreate. Each test starts with
 * NowPlaying.songId cleared and the provider registered. It then waits with
 * AppLauncher.settleUntil for asynchronous loads before asserting, since the tabs fill after
 * setup() returns.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/** J2: the main screen's tabs list the media store's songs and albums; the drawer opens screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the .wav files whose paths go into the DATA column.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void newProcess() {
        // Each test starts the app as in a new process, which loads the saved preferences.
        NowPlaying.songId = null;
        // Registers the provider under the "media" authority so that the activity's MediaStore
        // queries reach it.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
    }

    /**
     * Inserts a song row pointing at a new empty file. It also gives the shadow media player a
     * 60000 ms duration for that path, so the app can open the file when it plays this song.
     */
    private void addSong(String artist, String album, String title) throws Exception {
        ContentValues values = new ContentValues();
        String path = dir.newFile(title + ".wav").getPath();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, 60000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void tabsListSongsAndAlbumsAndTheDrawerOpensAScreen() throws Exception {
        addSong("Ann", "First", "Alpha");
        addSong("Ann", "First", "Beta");
        addSong("Bob", "Second", "Gamma");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView songs = main.findViewById(R.id.firstFragRecycler);
        RecyclerView albums = main.findViewById(R.id.secondFragRecycler);
        // The adapters are set asynchronously, so the test polls until both exist before counting
        // rows.
        AppLauncher.settleUntil(() -> songs.getAdapter() != null && albums.getAdapter() != null);
        assertEquals(3, songs.getAdapter().getItemCount());
        // Three songs, grouped into the albums First and Second.
        assertEquals(2, albums.getAdapter().getItemCount());

        ListView drawer = main.drawerList;
        // Drawer entry 4 is the settings entry. performItemClick needs the row view, so it is
        // taken from the adapter.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 0);
        assertEquals(SettingsMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstOpeningShowsTheChangeLogOnceAndEachOpeningIsCounted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The change log is shown as a dialog fragment under this tag on the first launch.
        DialogFragment log = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("changelogdemo_dialog");
        ((AlertDialog) log.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button dismisses it, and once the looper idles the fragment is gone.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("changelogdemo_dialog"));

        // Clearing the song id makes the second launch behave like a new process, as in
        // newProcess().
        NowPlaying.songId = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("changelogdemo_dialog"));
        // Preferences persist across the two launches in this test, so the opening counter reads
        // 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("adShowLimit", 0));
    }

    @Test
    public void anAlbumDeletedInItsTabLeavesTheSongsTabAndShuffleAll() throws Exception {
        addSong("Ann", "First", "Alpha");
        addSong("Bob", "Second", "Gamma");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving to page 1 makes the pager create the albums fragment.
        main.viewPager.setCurrentItem(1);
        // A one-element array lets the lambda below store the fragment it finds.
        AlbumsFragment[] tab = new AlbumsFragment[1];
        AppLauncher.settleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof AlbumsFragment) tab[0] = (AlbumsFragment) f;
            }
            // Waits until both songs are in the shared track list and the albums tab has loaded
            // both albums.
            return MainActivity.trackIds.size() == 2 && tab[0] != null && tab[0].listAdapter != null && tab[0].listAdapter.albums.size() == 2;
        });
        // Gamma was inserted second, so its id is at index 1.
        String gamma = (String) MainActivity.trackIds.get(1);
        AlbumsFragment albums = tab[0];
        // Album 1 is Second, which holds only Gamma.
        albums.listAdapter.showAlbumMenu(albums.contentView, main, (AlbumItem) albums.listAdapter.albums.get(1));
        LibraryTest.deleteFromMenu();
        // The shared track list shrinks only after the delete is processed, so the test waits for
        // that.
        AppLauncher.settleUntil(() -> MainActivity.trackIds.size() == 1);
        RecyclerView songs = main.findViewById(R.id.firstFragRecycler);
        AppLauncher.settleUntil(() -> songs.getAdapter() != null);
        assertEquals(Arrays.asList("Alpha"), LibraryTest.titles(((TrackListAdapter) songs.getAdapter()).tracks));
        assertFalse(MainActivity.trackIds.contains(gamma));
    }

    @Test
    public void comingBackShowsANewBackgroundAndARecreatedScreenShowsThePlayingSong() throws Exception {
        addSong("Ann", "First", "Alpha");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppLauncher.settleUntil(() -> "Alpha".equals(controller.get().titleView.getText().toString()));
        // The new wallpaper is set while the screen is running; the resume that follows must load
        // it.
        AppSettings.wallpaperResId = R.drawable.bg_1_2;
        controller.pause().resume();
        ImageView bg = controller.get().findViewById(R.id.main_bg);
        // The shadow drawable records which resource it was created from, which identifies the
        // background shown.
        assertEquals(R.drawable.bg_1_2, shadowOf(bg.getDrawable()).getCreatedFromResId());

        // A rename recreates the screen just when the old screen's updater is due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated screen must still show the playing song's title.
        assertEquals("Alpha", controller.get().titleView.getText().toString());
    }
}
