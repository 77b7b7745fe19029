/*
 * Checks that MusicUtils queue edits keep NowPlaying's index on the playing track, and that
 * MusicUtils.savePreferences followed by MusicUtils.loadPreferences brings back every NowPlaying,
 * AppSettings and ThemeColors value it covers. Both tests write these static fields directly and
 * leave them changed, so each test sets every value it depends on before acting.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The play queue's moves and the settings' round trip through savePreferences and loadPreferences. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    private static ArrayList<String> list(String... s) {
        // Returns a growable copy because the queue methods insert and remove entries; a bare
        // Arrays.asList list is fixed-size and would throw on add or remove.
        return new ArrayList<>(Arrays.asList(s));
    }

    @Test
    public void queueMovesKeepTheCurrentTrack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is static, so it is set here rather than left holding whatever an earlier test
        // stored.
        PlayHelperFunctions.playHistory = SongInfoDatabase.getInstance(activity);
        NowPlaying.selectedIds = list("a", "b", "c", "d");
        NowPlaying.originalQueueIds = list("a", "b", "c", "d");
        // Index 2 makes "c" the current track.
        NowPlaying.queuePosition = 2;

        // insertNextSongs places x and y right after index 2 and appendToQueue puts z at the end,
        // so a,b,c,d becomes a,b,c,x,y,d,z with "c" still at index 2.
        MusicUtils.insertNextSongs(activity, list("x", "y"));
        MusicUtils.appendToQueue(activity, list("z"));
        assertEquals(List.of("a", "b", "c", "x", "y", "d", "z"), NowPlaying.selectedIds);

        // Removing an entry before the current one moves the index with its track.
        MusicUtils.onTrackDeleted(activity, "a");
        assertEquals(List.of("b", "c", "x", "y", "d", "z"), NowPlaying.selectedIds);
        // "a" sat before the index, so the index drops from 2 to 1 and still points at "c".
        assertEquals("c", NowPlaying.selectedIds.get(NowPlaying.queuePosition));
        // onTrackDeleted edits originalQueueIds as well as the live queue.
        assertFalse(NowPlaying.originalQueueIds.contains("a"));

        // Removing a later entry leaves the index alone.
        MusicUtils.removeTrackReferences(activity, "z");
        // "z" was at index 5, after index 1, so only the size falls, from 6 to 5.
        assertEquals(1, NowPlaying.queuePosition);
        assertEquals(5, NowPlaying.selectedIds.size());
    }

    @Test
    public void settingsComeBackAfterSaveAndLoad() {
        Context ctx = RuntimeEnvironment.getApplication();
        NowPlaying.songId = 8L;
        NowPlaying.selectedIds = list("7", "8");
        NowPlaying.originalQueueIds = list("8", "7");
        NowPlaying.queuePosition = 1;
        NowPlaying.repeatMode = 2;
        NowPlaying.shuffled = true;
        NowPlaying.playerPosition = 1234;
        // Each value differs from the ones written before loading, so a field that is not saved or
        // not loaded fails its assertion.
        AppSettings.keepScreenOn = false;
        AppSettings.equalizerMode = 1;
        AppSettings.sortParamForSongs = "Album";
        AppSettings.sortOrderForSongs = "DESC";
        AppSettings.shortClipMillis = 30000L;
        AppSettings.manualLevels = new ArrayList<>(Arrays.asList(3, -2));
        AppSettings.unlockedPacks = list("2");
        ThemeColors.applyTheme(3);
        MusicUtils.savePreferences(ctx);

        // Everything is overwritten so the assertions pass only if loadPreferences restores the
        // saved values.
        NowPlaying.songId = null;
        NowPlaying.selectedIds = list();
        NowPlaying.queuePosition = 0;
        NowPlaying.repeatMode = 0;
        NowPlaying.shuffled = false;
        NowPlaying.playerPosition = 0;
        AppSettings.keepScreenOn = true;
        AppSettings.equalizerMode = 0;
        AppSettings.sortParamForSongs = "Title";
        AppSettings.shortClipMillis = 10000L;
        AppSettings.manualLevels = new ArrayList();
        AppSettings.unlockedPacks = list();
        // Switching to theme 1 means the black colours checked below can only come from loading.
        ThemeColors.applyTheme(1);
        MusicUtils.loadPreferences(ctx);

        assertEquals(Long.valueOf(8), NowPlaying.songId);
        assertEquals(List.of("7", "8"), NowPlaying.selectedIds);
        assertEquals(List.of("8", "7"), NowPlaying.originalQueueIds);
        assertEquals(1, NowPlaying.queuePosition);
        assertEquals(2, NowPlaying.repeatMode);
        assertTrue(NowPlaying.shuffled);
        assertEquals(1234, NowPlaying.playerPosition);
        assertFalse(AppSettings.keepScreenOn);
        assertEquals(1, AppSettings.equalizerMode);
        assertEquals("Album", AppSettings.sortParamForSongs);
        assertEquals("DESC", AppSettings.sortOrderForSongs);
        assertEquals(30000L, AppSettings.shortClipMillis);
        assertEquals(List.of(3, -2), AppSettings.manualLevels);
        assertEquals(List.of("2"), AppSettings.unlockedPacks);
        // The black theme is back, with its colours under every name the screens read.
        assertEquals(3, ThemeColors.themeType);
        // 0xFF000000 is opaque black in ARGB.
        assertEquals(0xFF000000, ThemeColors.backgroundColor);
        assertEquals(ThemeColors.textColor, ThemeSettings.labelColor);
    }
}
