/*
 * Reacts to system audio-focus changes for the one player held in the static fields of
 * PlayHelperFunctions, so every decision here reads and writes that shared state. A duckable loss
 * halves the volume. A transient loss pauses the player and records whether to resume. A permanent
 * loss stops playback and gives up focus. A gain resumes only if a transient loss set
 * resumeOnFocusGain, then restores full volume.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.AudioManager;
import android.util.Log;

final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

    AudioFocusHandler() {
    }

    @Override
    public void onAudioFocusChange(int focus) {
        switch (focus) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducks only while playing; the AUDIOFOCUS_GAIN branch restores full volume.
                if (PlayHelperFunctions.mediaPlayer != null && PlayHelperFunctions.isPlaying) {
                    PlayHelperFunctions.mediaPlayer.setVolume(0.5f, 0.5f);
                }
                Log.d("MUSIC PLAYER", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d("MediaFocusControl", "AUDIOFOCUS_LOSS_TRANSIENT");

                // The flag comes from the player's own isPlaying() rather than the cached field,
                // so it is set only if the player was really playing when focus was lost.
                if (PlayHelperFunctions.mediaPlayer != null && PlayHelperFunctions.mediaPlayer.isPlaying()) {
                    PlayHelperFunctions.resumeOnFocusGain = true;
                }
                try{
                    PlayHelperFunctions.updatePlaybackState();
                    PlayHelperFunctions.mediaPlayer.pause();
                    PlayHelperFunctions.isPlaying = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("AUDIO FOCUS:", "Exception is " + e.toString());
                }
                Log.d("MUSIC PLAYER", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss drops any pending resume, so no later AUDIOFOCUS_GAIN restarts
                // playback on its own.
                PlayHelperFunctions.resumeOnFocusGain = false;
                PlayHelperFunctions.stop();
                // Abandoning focus with the shared listener releases this request, so playback
                // needs a new focus request before it can get focus back.
                PlayHelperFunctions.audioManager.abandonAudioFocus(PlayHelperFunctions.audioFocusListener);
                Log.d("MUSIC PLAYER", "AudioFocus: received AUDIOFOCUS_LOSS");
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (PlayHelperFunctions.resumeOnFocusGain) {
                    PlayHelperFunctions.updatePlaybackState();
                    PlayHelperFunctions.startPlayback();
                    PlayHelperFunctions.resumeOnFocusGain = false;
                }
                // Runs after any resume, so it covers a track that came back from a transient loss
                // as well as one that was only ducked.
                if (PlayHelperFunctions.mediaPlayer != null && PlayHelperFunctions.isPlaying) {
                    PlayHelperFunctions.mediaPlayer.setVolume(1.0f, 1.0f);
                }
                Log.d("MUSIC PLAYER", "AudioFocus: received AUDIOFOCUS_GAIN");
                break;
            default:
                Log.e("MUSIC PLAYER", "Unknown audio focus change code");
        }
    }
}
