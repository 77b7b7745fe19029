/*
 * Flips the drawable's paused flag when the play animation ends, so the next draw uses the
 * rotation range that continues from where the icon stopped.
 */
package com.norvolix.mp3.ark.music.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PauseAnimEndListener extends AnimatorListenerAdapter {

    final PauseBarDrawable owner;

    PauseAnimEndListener(PauseBarDrawable _owner) {
        owner = _owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.paused = !owner.paused;
    }
}
