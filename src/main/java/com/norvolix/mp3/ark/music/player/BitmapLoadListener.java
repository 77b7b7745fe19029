/*
 * Glide request listener for album art that passes the untyped callbacks to typed overloads,
 * casting the model to Integer and the resource to Bitmap. Both overloads return false, so Glide
 * handles a failure, or sets the image on its target, in its usual way.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;

class BitmapLoadListener implements com.bumptech.glide.request.RequestListener{
    final AlbumArtLayoutChangeListener owner;

    BitmapLoadListener(AlbumArtLayoutChangeListener _owner) {
        owner = _owner;
    }

    @Override
    public boolean onException(Exception e, Object o, com.bumptech.glide.request.target.Target k1, boolean _b) {
        return onException(e, (Integer) o, k1, _b);
    }

    @Override
    public boolean onResourceReady(Object o, Object o1, com.bumptech.glide.request.target.Target k1, boolean _b, boolean _b1) {
        return onResourceReady((Bitmap) o, (Integer) o1, k1, _b, _b1);
    }

    public boolean onException(Exception e, Integer integer, com.bumptech.glide.request.target.Target k1, boolean _b) {
        return false;
    }

    public boolean onResourceReady(Bitmap bitmap, Integer i, com.bumptech.glide.request.target.Target k1, boolean _b, boolean _b1) {
        return false;
    }
}
