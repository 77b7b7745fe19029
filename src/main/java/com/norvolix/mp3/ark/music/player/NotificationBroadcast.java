/*
 * Turns broadcast intents into calls on the static PlayHelperFunctions engine. onReceive first
 * sets up the saved song when no player exists, then dispatches on the action. Play, pause and
 * skip keys act directly, while headset and play-pause keys go through click, which keeps its
 * timing in static fields across receiver instances.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Receives the player actions that the notification's and the widget's buttons send and the media
 * buttons, and acts on them through the engine. A headset click goes to SingleClickHandler; in
 * double-click mode a second click within DOUBLE_CLICK_MS goes to DoubleClickHandler instead. Each
 * handler acts only in its own mode and while the headset is enabled.
 */
public class NotificationBroadcast extends BroadcastReceiver {

    /**
     * onReceive matches these strings with equals, so actionIntent must be given exactly one of
     * them for a button to do anything.
     */
    static final String ACTION_PREVIOUS = "com.tutorialsface.audioplayer.previous";
    static final String ACTION_NEXT = "com.tutorialsface.audioplayer.next";
    static final String ACTION_PLAY = "com.tutorialsface.audioplayer.play";
    /**
     * Example: clicks at uptime 1000 and 1300 ms are 300 apart, which is under 400, so the second
     * counts as a double click.
     */
    private static final long DOUBLE_CLICK_MS = 400;

    // The system makes a receiver for each broadcast, so the click state is kept beyond it.
    private static SingleClickHandler singleClickHandler;
    private static DoubleClickHandler doubleClickHandler;
    private static long lastClickTime;

    /** The broadcast a notification or widget button sends for action. */
    static PendingIntent actionIntent(Context context, String action) {
        Intent intent = new Intent(action).setClass(context, NotificationBroadcast.class);
        // Using action.hashCode() as the request code gives each action its own PendingIntent, so
        // one button's intent does not replace another's.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // The restore runs before dispatch so that next, previous and play act on the saved song
        // instead of on an absent player.
        if (PlayHelperFunctions.mediaPlayer == null) {
            restore(app);
        }
        if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only the key-down half is handled, so one press and release acts once.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    click(app);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    PlayHelperFunctions.play();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    PlayHelperFunctions.pause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayHelperFunctions.playNext(app);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayHelperFunctions.playPrevious(app);
                    break;
                default:
                    break;
            }
        } else if (action.equals(ACTION_PREVIOUS)) {
            PlayHelperFunctions.playPrevious(app);
        } else if (action.equals(ACTION_NEXT)) {
            PlayHelperFunctions.playNext(app);
        } else if (action.equals(ACTION_PLAY)) {
            if (PlayHelperFunctions.isPlaying)
                PlayHelperFunctions.pause();
            else
                PlayHelperFunctions.play();
            // The notification is refreshed after the toggle so it shows the new state.
            PlayHelperFunctions.refreshNotification();
        }
    }

    private void click(Context app) {
        // The handler pair is built on the first click, and again whenever the application context
        // differs from the one the double handler holds.
        if (doubleClickHandler == null || doubleClickHandler.context != app) {
            singleClickHandler = new SingleClickHandler(this);
            doubleClickHandler = new DoubleClickHandler(this, app);
        }
        long now = SystemClock.uptimeMillis();
        if (AppSettings.doubleClickMode && now - lastClickTime < DOUBLE_CLICK_MS) {
            // Zeroing the time makes a third quick click start a new pair instead of firing
            // another double. Without double-click mode every click goes to the single handler.
            lastClickTime = 0;
            doubleClickHandler.sendEmptyMessage(0);
        } else {
            lastClickTime = now;
            singleClickHandler.sendEmptyMessage(0);
        }
    }

    // With the app not running, the saved song is set up in the player, paused where it was left.
    private static void restore(Context app) {
        MusicUtils.loadPreferences(app);
        // A missing saved id or a failed path lookup leaves the player unset, and onReceive then
        // goes on to dispatch without it.
        String path = NowPlaying.songId == null ? null : PlayHelperFunctions.getSongPath(app, NowPlaying.songId);
        if (path == null) {
            return;
        }
        PlayHelperFunctions.isPlaying = false;
        try {
            // isPlaying is cleared above so the song is set at NowPlaying.playerPosition without
            // being treated as playing. A failure here is only logged.
            PlayHelperFunctions.playSong(app, path, NowPlaying.playerPosition);
        } catch (Exception e) {
            Log.e("NotificationBroadcast", "Could not set the saved song", e);
        }
    }
}
