/*
 * Opens the sleep timer from the main screen's drawer while a song plays. It checks that invalid
 * times are refused with a toast and start no timer, and that a valid 2 s timer stops playback
 * when it runs out. start fills the dialog's three static fields and presses its start button, and
 * idle advances the main looper's virtual clock.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** J17: the sleep timer refuses out-of-range and empty times and stops playback when it runs out. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void start(String h, String m, String s) {
        MusicUtils.hoursEdit.setText(h);
        MusicUtils.minsEdit.setText(m);
        MusicUtils.secsEdit.setText(s);
        MusicUtils.sleepTimerDialog.findViewById(R.id.start_edit).performClick();
        // A zero-length idle runs work already posted by the click, such as the toast.
        idle(0);
    }

    @Test
    public void refusesBadTimesAndPausesPlaybackAtTheEnd() throws Exception {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        String path = "/music/Artist/Album/Long.wav";
        // A 10-minute track, so the song itself never ends during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayHelperFunctions.isPlaying = true;
        PlayHelperFunctions.playSong(main, path, 0);
        idle(200);
        assertTrue(PlayHelperFunctions.isPlaying);

        ListView drawer = main.drawerList;
        // Drawer row 3 opens the sleep timer dialog whose fields start fills in.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 0);
        String refused = main.getString(R.string.valid_time_toast);
        // Seconds and minutes must stay below 60 and hours below 24, and the total must not be
        // zero. Each case must show the refusal toast and leave no timer running.
        for (String[] time : new String[][]{{"0", "0", "60"}, {"0", "60", "0"}, {"24", "0", "0"}, {"0", "0", "0"}}) {
            ShadowToast.reset();
            start(time[0], time[1], time[2]);
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            assertFalse(MusicUtils.timerRunning);
        }

        start("0", "0", "2");
        assertTrue(MusicUtils.timerRunning);
        // At 1 s the 2 s timer has not run out. After 2.5 s in total it has, and both the flag and
        // the real player must be stopped.
        idle(1000);
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        idle(1500);
        assertFalse(MusicUtils.timerRunning);
        assertFalse(PlayHelperFunctions.isPlaying);
        assertFalse(PlayHelperFunctions.mediaPlayer.isPlaying());
        assertEquals(main.getString(R.string.sleep_time_over_toast), ShadowToast.getTextOfLatestToast());
    }
}
