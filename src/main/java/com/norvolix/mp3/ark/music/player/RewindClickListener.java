/*
 * While playing, jumps back five seconds but not before playStartMsec. When stopped, it focuses
 * the start marker instead.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class RewindClickListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    RewindClickListener(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isPlaying) {
            int pos = activity.player.getCurrentPosition();
            pos -= 5000; // -5 sec
            // Example: at 3000 ms with a start of 1000, -2000 is clamped to 1000.
            if (pos < activity.playStartMsec)
                pos = activity.playStartMsec;
            activity.player.seekTo(pos);
        } else {
            activity.startMarker.requestFocus();
            activity.focusMarker(activity.startMarker);
        }
    }
}
