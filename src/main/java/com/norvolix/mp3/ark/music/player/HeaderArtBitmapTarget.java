/*
 * Adds no drawing of its own. The inherited BitmapImageViewTarget puts each loaded bitmap into the
 * ImageView given to super, and the activity reference is simply kept.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target of SongsUnderTest's collapsing header: shows the loaded art (the album's, or the
 * default drawable) in the header image.
 */
class HeaderArtBitmapTarget extends BitmapImageViewTarget {
    final SongsUnderTest activity;

    HeaderArtBitmapTarget(SongsUnderTest activity, ImageView headerImage) {
        super(headerImage);
        this.activity = activity;
    }
}
