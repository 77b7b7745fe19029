/*
 * Tests FolderFragment on a bare AppCompatActivity with three songs inserted into
 * host.MediaStoreProvider under /music/Ann. open adds the fragment with commitNow and idles the
 * looper so its list is built; rows reads the titles of displayItems, and row forces a measure and
 * layout of the RecyclerView so view holders exist to click. The test walks down by tapping, plays
 * a song, goes back with the back key, plays a long-pressed folder, and checks that the default
 * folder comes back after a preferences reload.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The folders tab walks the folder tree of the songs' paths from the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    private ContentResolver resolver;
    private AppCompatActivity host;

    @Before
    public void seed() {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // "Two" is inserted before "One", so the One, Two order seen later comes from the
        // fragment, not from insertion.
        for (String path : new String[]{"/music/Ann/Blue/Two.mp3", "/music/Ann/Blue/One.mp3", "/music/Ann/red/Three.mp3"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Audio.Media.DATA, path);
            // The title is the file name minus its 4-character ".mp3", e.g. "Two".
            v.put(MediaStore.Audio.Media.TITLE, path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
            v.put(MediaStore.Audio.Media.DURATION, 200000);
            ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
        }
        // The default folder fields that loadPreferences refills at the end; reset so the tab
        // starts at the top of the tree.
        AppSettings.defaultFolderPath = "";
        AppSettings.defaultFolderDepth = -1;
        // A static flag; reset so an earlier test's action mode does not change how taps act.
        MainActivity.actionModeActive = false;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private FolderFragment open() {
        FolderFragment tab = new FolderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static List<String> rows(FolderFragment tab) {
        List<String> titles = new ArrayList<>();
        for (Object item : tab.displayItems) titles.add(((ListItem) item).getTitle());
        return titles;
    }

    private static android.view.View row(FolderFragment tab, int row) {
        // A fixed 1000 x 2000 px measure and layout binds the rows; without a layout
        // findViewHolderForAdapterPosition finds no holder.
        tab.recyclerView.measure(1000, 2000);
        tab.recyclerView.layout(0, 0, 1000, 2000);
        return tab.recyclerView.findViewHolderForAdapterPosition(row).itemView;
    }

    private static void tap(FolderFragment tab, int row) {
        row(tab, row).performClick();
    }

    @Test
    public void walksDownAndBackUpAndKeepsTheDefaultFolder() {
        FolderFragment tab = open();
        // The top level holds only "music"; the next two taps go into "music" and then "Ann".
        assertEquals(Arrays.asList("music"), rows(tab));
        tap(tab, 0);
        tap(tab, 0);
        assertEquals(Arrays.asList("Blue", "red"), rows(tab));
        tap(tab, 0);
        assertEquals(Arrays.asList("One.mp3", "Two.mp3"), rows(tab));

        tap(tab, 1);
        Intent play = shadowOf(host).getNextStartedActivity();
        // The play intent carries the folder's currentNames and the tapped index 1.
        assertEquals(tab.currentNames, play.getStringArrayListExtra("playingList"));
        assertEquals(1, play.getIntExtra("position", -1));

        // A back key release goes up one level, to "/music/Ann/".
        tab.rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("/music/Ann/", tab.currentPath);
        assertEquals(Arrays.asList("Blue", "red"), rows(tab));

        // Long-pressing a folder selects it; play takes every song under it.
        row(tab, 0).performLongClick();
        tab.actionMode.getMenu().performIdentifierAction(R.id.itemPlay, 0);
        // Both files' entries from folderIdMap, in the listing's order.
        assertEquals(Arrays.asList(MainActivity.folderIdMap.get("/music/Ann/Blue/One.mp3"), MainActivity.folderIdMap.get("/music/Ann/Blue/Two.mp3")),
                shadowOf(host).getNextStartedActivity().getStringArrayListExtra("playingList"));

        NowPlaying.songId = 1L; // the state once the app has set up its first track; before it nothing is saved
        tab.setDefaultButton.performClick();
        // The fields are cleared and reloaded, so the next tab's start shows what setDefaultButton
        // saved.
        AppSettings.defaultFolderPath = "";
        AppSettings.defaultFolderDepth = -1;
        MusicUtils.loadPreferences(host);
        // A new tab opens at the saved folder /music/Ann/.
        assertEquals(Arrays.asList("Blue", "red"), rows(open()));
    }
}
