package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Once the splash bitmap is set, waits for nameView's next layout pass before animating.
 */
class SplashImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final SplashActivity activity;

    SplashImageTarget(SplashActivity splashActivity, ImageView view) {
        super(view);
        activity = splashActivity;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        super.setResource(bitmap);

        // Centering needs the measured view widths, so they are read only after layout.
        activity.nameView.getViewTreeObserver().addOnGlobalLayoutListener(new SplashLayoutListener(this));
    }

}
