/*
 * Holds one AudioEffectManager reference through a plain getter and setter, and reads the song id
 * from NowPlaying's static field, not from the player.
 */
package com.norvolix.mp3.ark.music.player;

/**
 * The application's handle on playback: it keeps the AudioEffectManager that the equalizer screen
 * shares, and reports the song the engine is playing.
 */
public class PlayHelperService {

    private AudioEffectManager equalizerHelper;

    public AudioEffectManager getEqualizerHelper() {
        return equalizerHelper;
    }

    public void setEqualizerHelper(AudioEffectManager equalizerHelper) {
        this.equalizerHelper = equalizerHelper;
    }

    /** The id of the song in the player, or -1 when none was loaded. */
    public long getCurrentSongId() {
        // songId is a boxed Long, so null is checked before unboxing.
        return NowPlaying.songId == null ? -1 : NowPlaying.songId;
    }
}
