/*
 * SoundFileLoader passes a fraction between 0 and 1 and makes create return null when this returns
 * false.
 */
package com.norvolix.mp3.ark.music.player.soundfile;

/**
 * Told how far a decode has got; returning false stops the decode.
 */
public interface ProgressListener {
    boolean onProgress(double fractionComplete);
}
