/*
 * Drives playback from outside the app's screens: notification action buttons, headset
 * media-button broadcasts in both click modes, the home-screen widget, and a NotificationBroadcast
 * intent sent after the player is gone. setUp seeds three 12-second songs with matching shadow
 * media info, clears the PlayHelperFunctions statics, queues the three ids at position 0 and plays
 * One. Every test therefore starts with One playing and its notification posted. idle() advances
 * the clock 200 ms after each action, and tearDown turns double-click mode back off because it is
 * a static setting.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/** The notification and headset (J14) and the home-screen widget (J15) act on playback. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        ArrayList<String> ids = new ArrayList<String>();
        for (String title : new String[]{"One", "Two", "Three"}) {
            // No file is created for this path; playback runs through the shadow player, which
            // needs only the info registered below.
            String path = "/music/Artist/Album/" + title + ".wav";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, path);
            values.put(MediaStore.Audio.Media.TITLE, title);
            values.put(MediaStore.Audio.Media.ARTIST, "Artist");
            values.put(MediaStore.Audio.Media.DURATION, 12000);
            // The last path segment of the returned URI is the row id as a string, the form that
            // NowPlaying.selectedIds holds.
            ids.add(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(12000, 0));
        }
        // The player, audio manager and history are cleared so that playSong does not reuse
        // objects left by an earlier test.
        PlayHelperFunctions.mediaPlayer = null;
        PlayHelperFunctions.audioManager = null;
        PlayHelperFunctions.playHistory = null;
        NowPlaying.selectedIds = ids;
        NowPlaying.queuePosition = 0;
        // The playing flag is set before playSong, so the first song starts playing rather than
        // merely loading.
        PlayHelperFunctions.isPlaying = true;
        PlayHelperFunctions.playSong(app, "/music/Artist/Album/One.wav", 0);
        idle();
    }

    @After
    public void tearDown() {
        AppSettings.doubleClickMode = false;
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 200 ms, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the app posts it under.
        return shadowOf(manager).getNotification(LockScreenNotification.NOTIFICATION_ID);
    }

    private void headset() {
        // Only a key-down event is sent; each call counts as one headset click.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
    }

    @Test
    public void notificationButtonsAndHeadsetClicksActOnPlayback() throws Exception {
        Notification shown = notification();
        assertEquals("One", shown.extras.getString(Notification.EXTRA_TITLE));
        // The assertions below show the action order: 0 goes to the previous song, 1 toggles play
        // and pause, and 2 goes to the next song.
        assertEquals(3, shown.actions.length);

        shown.actions[2].actionIntent.send();
        idle();
        assertEquals("Two", notification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        notification().actions[0].actionIntent.send();
        idle();
        assertEquals("One", NowPlaying.title);
        notification().actions[1].actionIntent.send();
        idle();
        assertFalse(PlayHelperFunctions.mediaPlayer.isPlaying());
        // While paused, the middle button's label becomes "Play".
        assertEquals("Play", notification().actions[1].title.toString());

        // Double-click mode off: one headset click toggles, two quick clicks toggle twice.
        headset();
        idle();
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        headset();
        // Two clicks sent before one idle toggle twice, from playing to paused and back, and leave
        // the song unchanged.
        headset();
        idle();
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        assertEquals("One", NowPlaying.title);

        // Double-click mode on: a single click does nothing, a double click skips.
        AppSettings.doubleClickMode = true;
        // The one-second wait keeps the earlier clicks from pairing with the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        headset();
        idle();
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
        assertEquals("One", NowPlaying.title);
        // This second click comes within the window of the first, so together they count as a
        // double click and skip to Two.
        headset();
        idle();
        assertEquals("Two", NowPlaying.title);
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
    }

    @Test
    public void widgetShowsThePlayingSongAndItsButtonToggles() throws Exception {
        // Creating the widget makes the provider fill it asynchronously, so the next line waits
        // until it shows One.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidgetProvider.class, R.layout.widget_big);
        AppLauncher.settleUntil(() -> "One".equals(text(id)));

        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // The widget's play/pause button acts on the player like the notification button does.
        widget.findViewById(R.id.custom_notify_play_pause).performClick();
        idle();
        assertFalse(PlayHelperFunctions.mediaPlayer.isPlaying());

        // The next song shows once the system asks the provider to update the widget.
        PlayHelperFunctions.playNext(app);
        idle();
        // The update broadcast goes to this package and names the widget id, standing for the
        // system's periodic widget update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        AppLauncher.settleUntil(() -> "Two".equals(text(id)));
        assertEquals("Two", text(id));
    }

    @Test
    public void aButtonPressedWithTheAppNotRunningPlaysTheSavedSong() throws Exception {
        PlayHelperFunctions.playNext(app);
        idle();
        // Saves the current song (Two) before the player and title are cleared, so that the state
        // is as if the app were not running.
        MusicUtils.savePreferences(app);
        PlayHelperFunctions.mediaPlayer = null;
        NowPlaying.title = null;
        // The play action restores the saved song and starts it, so the title comes back as Two
        // and not One.
        NotificationBroadcast.actionIntent(app, NotificationBroadcast.ACTION_PLAY).send();
        idle();
        assertEquals("Two", NowPlaying.title);
        assertTrue(PlayHelperFunctions.mediaPlayer.isPlaying());
    }

    private String text(int id) {
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // Reads the song-name view from the widget's current views.
        return ((TextView) widget.findViewById(R.id.custom_notify_song_name)).getText().toString();
    }
}
