/*
 * Failure listener for the PlayActivity album art load started by AlbumArtLayoutListener. When
 * that request fails, it retries the same art path as a file URI with ArtTransformation into
 * activity.albumArtView.
 */
package com.norvolix.mp3.ark.music.player;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class AlbumArtGlideListener implements RequestListener<Uri, GlideDrawable> {
    final AlbumArtLayoutListener owner;

    AlbumArtGlideListener(AlbumArtLayoutListener albumartlayoutlistener) {
        owner = albumartlayoutlistener;
    }

    @Override
    public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean firstResource) {
        // The retry is built without skipMemoryCache, crossFade or a listener. A second failure
        // therefore does not call this listener again.
        Glide.with(owner.activity.getApplicationContext()).load(Uri.parse((new StringBuilder()).append("file://").append(owner.artPath).toString()))
                .transform(new BitmapTransformation[]{
                        new ArtTransformation(owner.activity.getApplicationContext())
                }).into(owner.activity.albumArtView);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target, boolean fromMemoryCache, boolean firstResource) {
        return false;
    }
}
