/*
 * Click handler for the next button that asks PlayHelperFunctions to skip ahead, passing the
 * application context rather than the activity.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class NextClickListener implements android.view.View.OnClickListener {
    final PlayActivity activity;
    NextClickListener(PlayActivity playactivity) {
        activity = playactivity;
    }

    public void onClick(View view) {
        PlayHelperFunctions.playNext(activity.getApplicationContext());
    }
}
