/*
 * While playing, jumps forward five seconds but never past playEndMsec. When stopped, it focuses
 * the end marker instead.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class FastForwardClickListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    FastForwardClickListener(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isPlaying) {
            int pos = activity.player.getCurrentPosition();
            pos += 5000; // +5 sec
            // Example: at 28000 ms with an end of 30000, 33000 is clamped to 30000.
            if (pos > activity.playEndMsec)
                pos = activity.playEndMsec;
            activity.player.seekTo(pos);
        } else {
            activity.endMarker.requestFocus();
            activity.focusMarker(activity.endMarker);
        }
    }
}
