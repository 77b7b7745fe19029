/*
 * Runs once the player is prepared. It marks the player as prepared and seeks to the stored
 * position. It then starts or pauses playback according to the shared isPlaying flag and publishes
 * the new playback state.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.MediaPlayer;
import android.util.Log;

final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final int seekPosition;

    SeekOnPreparedListener(int _seekPosition) {
        seekPosition = _seekPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("PIPLAYER", "inside audioPlayer function ON PREPARED");
        PlayHelperFunctions.isPrepared = true;
        PlayHelperFunctions.mediaPlayer.seekTo(seekPosition);
        if(PlayHelperFunctions.isPlaying){
            PlayHelperFunctions.startPlayback();
        }else{
            PlayHelperFunctions.pausePlayback();
        }
        PlayHelperFunctions.updatePlaybackState();
    }
}
