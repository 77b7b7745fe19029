/*
 * Click handler that passes the activity's songIds to MusicUtils.playSongs with start index 0 and
 * false as the last flag.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * SongsUnderTest's play button: plays the listed songs in order, from the first.
 */
class PlayAllClickListener implements View.OnClickListener {
    final SongsUnderTest activity;

    PlayAllClickListener(SongsUnderTest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicUtils.playSongs(activity, activity.songIds, 0, false);
    }
}
