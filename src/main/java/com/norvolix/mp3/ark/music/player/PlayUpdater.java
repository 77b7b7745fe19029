/*
 * Polling loop run on PlayActivity's handler: each tick consumes the uiUpdatePending flag raised
 * by PlayHelperFunctions.updatePlaybackState and, when the pager is idle, refreshes the pages,
 * views and play/pause button.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.WindowManager;

class PlayUpdater implements Runnable {
    final PlayActivity activity;

    PlayUpdater(PlayActivity playactivity) {
        activity = playactivity;
    }

    public void run() {

        // The pending flag is cleared even while the pager scrolls, so that update is dropped, not
        // retried.
        if (PlayActivity.uiUpdatePending) {
            PlayActivity.uiUpdatePending = false;
            // The pager and views refresh only when the scroll state is idle (0).
            if (activity.scrollState == 0) {
                activity.pagerAdapter.notifyDataSetChanged();
                activity.refreshViews();
                // Follows the engine's static flag, which is already true while a track is still
                // preparing to play.
                if (PlayHelperFunctions.isPlaying) {
                    activity.playPauseButton.showPlaying();
                    // The window flag is changed only when keepScreenOn is set.
                    if (AppSettings.keepScreenOn)
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.playPauseButton.showPaused();
                    if (AppSettings.keepScreenOn)
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }

        // Reschedules every 100 ms until stopUpdating is set.
        if (!activity.stopUpdating)
            activity.handler.postDelayed(this, 100L);
    }
}
