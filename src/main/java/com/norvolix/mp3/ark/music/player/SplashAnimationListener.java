/*
 * Listens to the splash background animation that SplashLayoutListener starts. Only onAnimationEnd
 * acts: it passes the splash activity, reached through the layout listener and its image target,
 * to MusicUtils.checkStoragePermissions.
 */
package com.norvolix.mp3.ark.music.player;

import android.animation.Animator;

class SplashAnimationListener implements Animator.AnimatorListener {
    final SplashLayoutListener layoutListener;

    SplashAnimationListener(SplashLayoutListener listener) {
        layoutListener = listener;
    }

    public void onAnimationStart(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        MusicUtils.checkStoragePermissions(layoutListener.holder.activity);
    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }
}
