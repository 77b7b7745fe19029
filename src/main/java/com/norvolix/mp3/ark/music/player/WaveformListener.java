/*
 * Callbacks for waveform touch positions, touch end, flings, finished drawing and zoom steps.
 */
package com.norvolix.mp3.ark.music.player;

public interface WaveformListener {
    public void touchStart(float x);
    public void touchMove(float x);
    public void touchEnd();
    public void fling(float velocity);
    public void drawn();
    public void zoomIn();
    public void zoomOut();

}
