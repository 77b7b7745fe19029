/*
 * Flips the drawable's paused flag when the pause animation ends, so the next play animation turns
 * on from 90 degrees and does not go back to 0.
 */
package com.norvolix.mp3.ark.music.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PlayAnimEndListener extends AnimatorListenerAdapter {

    final PauseBarDrawable owner;

    PlayAnimEndListener(PauseBarDrawable _owner) {
        owner = _owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.paused = !owner.paused;
    }
}
