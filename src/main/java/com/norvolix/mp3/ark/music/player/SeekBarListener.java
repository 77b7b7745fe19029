/*
 * Seek bar listener for PlayActivity that stops the periodic progress updates while the user
 * drags. On release it seeks the shared media player to the chosen position and resumes the
 * updates. While the bar moves, it mirrors the bar position in the elapsed time text.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.SeekBar;

import com.crashlytics.android.Crashlytics;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayActivity activity;

    SeekBarListener(PlayActivity playactivity) {
        activity = playactivity;
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
        PlayHelperFunctions.progressHandler.removeCallbacks(PlayHelperFunctions.progressRunnable);
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        try {
            PlayHelperFunctions.progressHandler.removeCallbacks(PlayHelperFunctions.progressRunnable);
            PlayHelperFunctions.mediaPlayer.seekTo(seekbar.getProgress());
            // The callbacks are removed just before being posted again, so only one progress
            // update is queued after a seek.
            PlayHelperFunctions.progressHandler.postDelayed(PlayHelperFunctions.progressRunnable, 100L);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        activity.elapsedTimeText.setText(MusicUtils.formatDuration(seekbar.getProgress()));
    }
}
