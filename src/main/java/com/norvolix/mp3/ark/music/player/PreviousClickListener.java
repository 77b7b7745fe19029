/*
 * Click handler for the previous button that asks PlayHelperFunctions to go back a song, using the
 * held PlayActivity's application context.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class PreviousClickListener implements android.view.View.OnClickListener {
    final PlayActivity activity;

    PreviousClickListener(PlayActivity playactivity) {
        activity = playactivity;
    }

    public void onClick(View view) {
        PlayHelperFunctions.playPrevious(activity.getApplicationContext());
    }
}
