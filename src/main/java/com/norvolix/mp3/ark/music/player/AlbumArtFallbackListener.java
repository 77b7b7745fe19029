/*
 * Request listener attached to the album art bitmap load in AlbumArtLayoutChangeListener. When
 * that load fails, it starts a second, plain Glide load of the same artPath file URI straight into
 * the fragment's image view, with the default music drawable as that load's error image.
 */
package com.norvolix.mp3.ark.music.player;

import android.graphics.Bitmap;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class AlbumArtFallbackListener implements RequestListener<Uri, Bitmap> {
    final  AlbumArtLayoutChangeListener owner;

    AlbumArtFallbackListener(AlbumArtLayoutChangeListener albumartlayoutchangelistener) {
        owner = albumartlayoutchangelistener;
    }

    @Override
    public boolean onException(Exception exception, Uri uri, Target<Bitmap> target, boolean flag) {
        try {

            Glide.with(owner.fragment.getActivity()
                    .getApplicationContext())
                    .load(Uri.parse((new StringBuilder()).append("file://")
                            .append(owner.artPath).toString()))
                    .error(R.drawable.music_default).into(owner.fragment.albumArt);

        } catch (Exception exception1) {
            exception1.printStackTrace();
            Crashlytics.logException(exception1);
        }
        // Returning false lets Glide go on with its own failure handling for the original request.
        return false;
    }


    @Override
    public boolean onResourceReady(Bitmap bitmap, Uri uri, Target<Bitmap> target, boolean flag,
                                   boolean flag1) {
        // Returning false leaves the ready bitmap to be delivered to the target as usual.
        return false;
    }
}
