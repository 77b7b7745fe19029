/*
 * Play/pause button handler for PlayActivity: it branches on PlayHelperFunctions.isPlaying and
 * updates the button itself instead of waiting for PlayUpdater's next poll.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;
import android.view.WindowManager;

class PlayerPlayPauseClickListener implements View.OnClickListener {
    final PlayActivity activity;

    PlayerPlayPauseClickListener(PlayActivity playactivity) {
        activity = playactivity;
    }

    /**
     * Toggles playback and the button icon. The window flag follows playback only while
     * AppSettings.keepScreenOn is set.
     */
    public void onClick(View view) {
        if (PlayHelperFunctions.isPlaying) {
            PlayHelperFunctions.pause();
            activity.playPauseButton.showPaused();
            if (AppSettings.keepScreenOn)
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // resume sets isPlaying even when the track isn't prepared yet, so the pause bars can
            // show before sound starts.
            PlayHelperFunctions.resume();
            activity.playPauseButton.showPlaying();
            if (AppSettings.keepScreenOn)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
