/*
 * While playing, moves the start marker to the current playback time as a waveform position and
 * redraws. Does nothing when stopped.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class SetStartMarkerClickListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    SetStartMarkerClickListener(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isPlaying) {
            activity.startPos = activity.waveform.millisecsToPosition(activity.player.getCurrentPosition());
            activity.updateDisplay();
        }
    }
}
