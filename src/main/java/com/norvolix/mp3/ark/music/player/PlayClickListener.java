/*
 * Click handler that keeps its RingdroidEditActivity and reads startPos only at tap time, so it
 * uses wherever the start marker is then.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    PlayClickListener(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Starts playback at the start marker's position.
        activity.playFrom(activity.startPos);
    }
}
