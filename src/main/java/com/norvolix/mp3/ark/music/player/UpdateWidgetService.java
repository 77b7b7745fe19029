/*
 * Each start copies the shared player from PlayHelperFunctions and, once that player is prepared,
 * attaches a fresh completion listener. If the track has a positive duration, the progress handler
 * gets one message. It then broadcasts updateWidgetLayout, limited to this package so only the
 * app's own receivers get it.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Started by the engine whenever playback changes: it redraws the home-screen widget and takes the
 * end of the current track through MediaCompletionListener.
 */
public class UpdateWidgetService extends Service {

    MediaPlayer mediaPlayer;
    private PlaybackProgressHandler progressHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mediaPlayer = PlayHelperFunctions.mediaPlayer;
        // The handler is created once per service instance and reused by later start commands.
        if (progressHandler == null) {
            progressHandler = new PlaybackProgressHandler(this);
        }
        // Duration is read only on a prepared player, and a zero or unknown duration sends no
        // progress message.
        if (mediaPlayer != null && PlayHelperFunctions.isPrepared) {
            mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
            if (mediaPlayer.getDuration() > 0) {
                progressHandler.sendEmptyMessage(0);
            }
        }
        sendBroadcast(new Intent("updateWidgetLayout").setPackage(getPackageName()));
        // START_NOT_STICKY means the system does not restart the service after killing it. The
        // next playback change starts it again.
        return START_NOT_STICKY;
    }
}
