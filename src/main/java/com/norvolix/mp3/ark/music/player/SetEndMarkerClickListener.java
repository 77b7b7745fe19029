/*
 * While playing, moves the end marker to the current playback time, redraws and calls
 * onEndMarkerMoved. Does nothing when stopped.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class SetEndMarkerClickListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    SetEndMarkerClickListener(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isPlaying) {
            activity.endPos = activity.waveform.millisecsToPosition(activity.player.getCurrentPosition());
            activity.updateDisplay();
            activity.onEndMarkerMoved();
        }
    }
}
