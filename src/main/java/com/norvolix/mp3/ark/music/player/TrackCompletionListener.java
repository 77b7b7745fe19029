package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Moves through the queue when a track ends and starts the next track at position 1.
 */
final class TrackCompletionListener implements MediaPlayer.OnCompletionListener {
    final Context context;

    TrackCompletionListener(Context _context) {
        context = _context;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PlayHelperFunctions.trackCompleted = true;

        // With an empty or null queue, only the completed flag is set.
        if ((NowPlaying.selectedIds != null) && (NowPlaying.selectedIds.size() > 0)) {
            PlayHelperFunctions.handler.postDelayed(PlayHelperFunctions.completionTask , 100);
            // true when the queue ran to its end and starts over
            boolean queueFinished = true;
            Log.d("MP OnCompletion", "Within mp onCompletion");
            Log.d("MP OnComPlayPosition", "currPlayPos :" + NowPlaying.queuePosition);
            // Repeat mode 0 steps forward and wraps to 0 at the end, which stops playback; e.g.
            // size 3, index 2 becomes 0. Repeat mode 1 steps and wraps but keeps playing. Other
            // values replay the same index.
            if (NowPlaying.repeatMode == 0) {
                NowPlaying.queuePosition += 1;
                if (NowPlaying.queuePosition == NowPlaying.selectedIds.size()) {
                    NowPlaying.queuePosition = 0;
                } else {
                    queueFinished = false;
                }
            }
            else {
                if (NowPlaying.repeatMode == 1) {
                    NowPlaying.queuePosition = (NowPlaying.queuePosition + 1) % NowPlaying.selectedIds.size();
                }
                queueFinished = false;
            }


            try{
                PlayHelperFunctions.mediaPlayer.reset();
                if (queueFinished) {
                    PlayHelperFunctions.isPlaying = false;
                }
                // Ids are stored as strings and parsed here. Only IOException is caught below.
                long id = Long.parseLong(NowPlaying.selectedIds.get(NowPlaying.queuePosition));
                String path =  PlayHelperFunctions.getSongPath(context, id);
                PlayHelperFunctions.playSong(context, path, 1);
            } catch (IOException e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
}
