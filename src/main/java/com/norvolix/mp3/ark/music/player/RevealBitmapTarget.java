/*
 * Glide target that puts loaded album art into its ImageView. If the art still belongs to the song
 * now playing, it also reveals the art with a half-second circular animation. If anything in the
 * reveal throws, the error is logged and the bitmap is set directly on the fragment's album art
 * view.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

class RevealBitmapTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget{
    final AlbumArtLayoutChangeListener owner;

    RevealBitmapTarget(AlbumArtLayoutChangeListener _owner, ImageView _imageView) {
        super(_imageView);
        owner = _owner;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        super.setResource(bitmap);
        try {
            // Compares as strings, so art that finishes loading after the song has changed is
            // shown without the animation.
            if (owner.trackId.equals(String.valueOf(NowPlaying.songId))) {
                // reveal the new art in a circle growing from the top-left corner
                float n = (float) Math.hypot(owner.fragment.revealLayout.getWidth(), owner.fragment.revealLayout.getHeight());
                io.codetail.animation.SupportAnimator scn = io.codetail.animation.ViewAnimationUtils.createCircularReveal(owner.fragment.albumArt, 0, 0, 0F, n);
                scn.setInterpolator(new AccelerateDecelerateInterpolator());
                scn.setDuration(500);
                scn.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
            owner.fragment.albumArt.setImageBitmap(bitmap);
        }
    }
}
