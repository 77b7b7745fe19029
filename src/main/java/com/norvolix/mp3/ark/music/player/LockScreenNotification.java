/*
 * Keeps one notification that shows the playing song with previous, play/pause and next actions,
 * filled from the shared NowPlaying and PlayHelperFunctions state. update() swaps in a new
 * instance when the context changes and raises the static updatePending flag. Each new instance
 * posts a LockScreenUpdater on the main thread, which is handed the instance and acts on that
 * flag. refresh() must run before rebuild(): rebuild() posts whatever builder refresh() last made,
 * and the builder is null until then.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

/**
 * The player's notification, shown on the lock screen too: the playing song with previous,
 * play/pause and next buttons that NotificationBroadcast acts on. The engine sets updatePending
 * whenever playback changes and LockScreenUpdater redraws it within 100 ms.
 */
class LockScreenNotification {

    /**
     * Every notify call uses this id, so each post replaces the notification already shown instead
     * of adding another.
     */
    static final int NOTIFICATION_ID = 1112;
    private static final String CHANNEL_ID = "playback";

    /**
     * Static, so update() can raise it whichever instance is current.
     */
    static boolean updatePending;
    private static LockScreenNotification current;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    private NotificationCompat.Builder builder;

    LockScreenNotification(Context context) {
        this.context = context;
        handler.post(new LockScreenUpdater(this));
    }

    /** Marks the notification for a redraw, making it for this application first if needed. */
    static void update(Context context) {
        // Contexts are compared by identity, so any other context object gets a fresh instance,
        // and that instance posts its own updater.
        if (current == null || current.context != context) {
            current = new LockScreenNotification(context);
        }
        updatePending = true;
    }

    // Fills the notification from NowPlaying and the engine's state.
    void refresh() {
        Intent open = new Intent(context, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Read once, so the ongoing flag, the middle icon and its label all agree.
        boolean playing = PlayHelperFunctions.isPlaying;
        // While playing, the notification is ongoing and cannot be swiped away. The middle action
        // always sends ACTION_PLAY; only its icon and label follow the playing state.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.pi_notification_small)
                .setContentTitle(NowPlaying.title)
                .setContentText(NowPlaying.artist)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(false)
                .setOngoing(playing)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(android.R.drawable.ic_media_previous, context.getString(R.string.notify_previous),
                        NotificationBroadcast.actionIntent(context, NotificationBroadcast.ACTION_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        context.getString(playing ? R.string.notify_pause : R.string.notify_play),
                        NotificationBroadcast.actionIntent(context, NotificationBroadcast.ACTION_PLAY))
                .addAction(android.R.drawable.ic_media_next, context.getString(R.string.notify_next),
                        NotificationBroadcast.actionIntent(context, NotificationBroadcast.ACTION_NEXT));
        // The album art appears as the large icon only when the setting is on and art exists.
        // Otherwise no large icon is set, because every refresh starts a new builder.
        if (AppSettings.fullLockScreenAlbumArt && NowPlaying.albumArt != null) {
            builder.setLargeIcon(NowPlaying.albumArt);
        }
    }

    // Posts the notification, with its channel made first where the system needs one.
    void rebuild(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0. The lookup creates the channel once, and low
        // importance keeps each redraw silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
