/*
 * Glide bitmap target that puts loaded album art into the fragment's image view and plays a
 * circular reveal over it when the art belongs to the track now playing.
 * AlbumArtLayoutChangeListener creates it and passes itself as owner, and the target reads the
 * fragment, its views and trackId through that field.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

class AlbumArtBitmapTarget extends BitmapImageViewTarget {

    final AlbumArtLayoutChangeListener owner;

    AlbumArtBitmapTarget(AlbumArtLayoutChangeListener albumartlayoutchangelistener, ImageView imageview) {
        super(imageview);
        owner = albumartlayoutchangelistener;
    }


    @Override
    protected void setResource(Bitmap bitmap) {

        super.setResource(bitmap);
        try {
            // The reveal runs only when this page's trackId string equals NowPlaying.songId. Art
            // for any other track is set without animation.
            if (owner.trackId.equals(String.valueOf(NowPlaying.songId))) {
                // The radius is the layout's diagonal, so a reveal centred on the top-left corner
                // (0,0) covers the whole view. For a 300x400 layout the radius is 500.
                float radius = (float) Math.hypot(owner.fragment.revealLayout.getWidth(), owner.fragment.revealLayout.getHeight());
                SupportAnimator anim = ViewAnimationUtils.createCircularReveal(owner.fragment.albumArt, 0, 0, 0f, radius);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500L);
                anim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // If setting up the animation throws, the bitmap is still placed directly on the image
            // view.
            owner.fragment.albumArt.setImageBitmap(bitmap);
        }
    }

}
