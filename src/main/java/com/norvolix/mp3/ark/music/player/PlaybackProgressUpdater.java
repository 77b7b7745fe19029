/*
 * Each tick reads position and duration from the shared MediaPlayer, copies the position into
 * NowPlaying and the seek bar, and feeds the play counters in AppSettings. PlayHelperFunctions
 * posts it one second after every load, removing a pending copy first, so one chain runs per
 * player.
 */
package com.norvolix.mp3.ark.music.player;

import android.os.Handler;

/**
 * Runs once a second and posts itself again. It stops once the player is null and restarts only
 * when posted again.
 */
final class PlaybackProgressUpdater implements Runnable {

    Integer position;
    int duration;
    String lastSongTitle = "";

    @Override
    public void run() {
        if (PlayHelperFunctions.mediaPlayer != null) {
            position = PlayHelperFunctions.mediaPlayer.getCurrentPosition();
            duration = PlayHelperFunctions.mediaPlayer.getDuration();
            NowPlaying.playerPosition = position;
            // after ten seconds of playback the song counts as played
            if(PlayHelperFunctions.isPlaying && position != null && position / 1000 == 10) {
                if(PlayHelperFunctions.context != null){
                    // Titles, not ids, guard this, and the empty start value lets the first song
                    // through. The count task below runs either way.
                    if(lastSongTitle != null && !lastSongTitle.equals(NowPlaying.title)){
                        PlayHelperFunctions.onNewSongPlayed();
                        lastSongTitle = NowPlaying.title;
                    }
                    PlayCountTask playCountTask = new PlayCountTask(PlayHelperFunctions.context);
                    playCountTask.execute();
                }
            }
            if(PlayHelperFunctions.isPlaying && !AppSettings.playTimerDisabled){
                // Counts ticks, each about one second, only while isPlaying and the timer is
                // enabled.
                AppSettings.playSeconds += 1;
                // 3 * 60 * 60 is 10800 seconds, three hours of counted playback.
                if(AppSettings.playSeconds > 3 * 60 * 60) {
                    AppSettings.playTimeLimitReached = true;
                }
            }
            if (PlayHelperFunctions.seekBar != null) {
                // Max is set before progress so the new position isn't clamped to the previous
                // track's duration.
                PlayHelperFunctions.seekBar.setMax(duration);
                PlayHelperFunctions.seekBar.setProgress(position);
            }

            // schedule the next update
            if (PlayHelperFunctions.handler == null) {
                PlayHelperFunctions.handler = new android.os.Handler();
            }
            PlayHelperFunctions.handler.postDelayed(this, 1000);
        }
    }
}
