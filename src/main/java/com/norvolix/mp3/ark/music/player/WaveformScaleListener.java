/*
 * Turns a horizontal pinch on the waveform view into discrete zoom steps. The view's scaleSpan
 * holds the span at the last step, and each scale event compares the current span against it.
 */
package com.norvolix.mp3.ark.music.player;

import android.util.Log;
import android.view.ScaleGestureDetector;

class WaveformScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

    final WaveformView waveformView;
    WaveformScaleListener(WaveformView waveformView){
        this.waveformView= waveformView;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        Log.v("Ringdroid", "ScaleBegin " + d.getCurrentSpanX());
        // The absolute horizontal span at pinch start becomes the baseline.
        waveformView.scaleSpan = Math.abs(d.getCurrentSpanX());
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        float scale = Math.abs(d.getCurrentSpanX());
        Log.v("Ringdroid", "Scale " + (scale - waveformView.scaleSpan));
        // Example: with a baseline of 200 px, a span of 245 px gives +45, so zoomIn is called once
        // and the baseline moves to 245; a span of 230 does nothing until it drops below 205.
        if (scale - waveformView.scaleSpan > 40) {
            waveformView.listener.zoomIn();
            waveformView.scaleSpan = scale;
        }
        if (scale - waveformView.scaleSpan < -40) {
            waveformView.listener.zoomOut();
            waveformView.scaleSpan = scale;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        Log.v("Ringdroid", "ScaleEnd " + d.getCurrentSpanX());
    }
}
