/*
 * Forwards a fling on the waveform view to the view's listener with only the horizontal velocity,
 * and always reports it consumed.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WaveformFlingListener extends GestureDetector.SimpleOnGestureListener{

    final WaveformView waveformView;
    WaveformFlingListener(WaveformView waveformView){
        this.waveformView= waveformView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float vx, float vy) {
        waveformView.listener.fling(vx);
        return true;
    }
}
