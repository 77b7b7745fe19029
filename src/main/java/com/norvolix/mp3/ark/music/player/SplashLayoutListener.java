/*
 * Animates the splash screen once, on the next global layout of the name view. It unregisters
 * itself, fades in the app icon, and slides the name and background views to the horizontal centre
 * while fading them in. All three use overshoot interpolation and staggered delays.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;

class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SplashImageTarget holder;

    SplashLayoutListener(SplashImageTarget target) {
        holder = target;
    }

    public void onGlobalLayout() {
        // Removed first so that later layout passes do not restart the animations.
        holder.activity.nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        holder.activity.appIconView.animate().alpha(1f).setDuration(600).setStartDelay(350).setInterpolator(new OvershootInterpolator());
        // Widths are known only after layout; target x is screenWidth/2 minus width/2, e.g. 1080
        // and 400 give 540 - 200 = 340, with width/2 rounded down as an int.
        holder.activity.nameView.animate().x(holder.activity.screenWidth / 2.0F - (holder.activity.nameView.getWidth()) / 2)
                .alpha(1f).setDuration(500).setStartDelay(700).setInterpolator(new OvershootInterpolator());

        // The background starts last (800 ms delay, 500 ms), so the end listener goes on it.
        holder.activity.bgView.animate().x(holder.activity.screenWidth / 2.0F - (holder.activity.bgView.getWidth()) / 2)
                .alpha(1f).setDuration(500).setStartDelay(800).setInterpolator(new OvershootInterpolator())
                .setListener(new SplashAnimationListener(this));
    }
}
