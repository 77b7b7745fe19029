/*
 * Media-player error listener that recovers when the media server dies. It restarts the same song
 * at the position the player had reached, sets the error flag in AppSettings and refreshes the
 * now-playing display.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final Context context;
    final String songPath;

    PlaybackErrorListener(Context _context, String _songPath) {
        context = _context;
        songPath = _songPath;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // No other code triggers a restart.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            try{
                // The position is read before playSong, so playback restarts where it stopped.
                int lastPosition = PlayHelperFunctions.mediaPlayer.getCurrentPosition();
                //Play the same Track
                PlayHelperFunctions.playSong(context, songPath, lastPosition);
                AppSettings.playbackErrorOccurred = true;
                MusicUtils.refreshNowPlaying(context);
                Log.d("MP OnError", "Within mp onError");
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        // Returning true marks every error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
