/*
 * Global layout listener for PlayActivity that loads album art into albumArtView once the view
 * tree has been laid out, applying ArtTransformation with a cross-fade. A file path is loaded as a
 * file URI, with AlbumArtGlideListener attached to retry on failure. A null path loads the default
 * music drawable with no listener.
 */
package com.norvolix.mp3.ark.music.player;

import android.net.Uri;
import android.view.ViewTreeObserver;

import com.crashlytics.android.Crashlytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

class AlbumArtLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final PlayActivity activity;
    final String artPath;

    AlbumArtLayoutListener(PlayActivity activity, String artPath) {
        this.activity = activity;
        this.artPath = artPath;
    }

    public void onGlobalLayout() {
        // Unregistering happens before the try block, so the listener is already removed even when
        // setting up the load throws, and this stays a one-shot load.
        activity.albumArtView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            if (artPath != null)
                Glide.with(activity.getApplicationContext()).load(Uri.parse((new StringBuilder()).append("file://").append(artPath).toString())).transform(new BitmapTransformation[]{
                    new ArtTransformation(activity.getApplicationContext())
                }).skipMemoryCache(true).listener(new AlbumArtGlideListener(this)).crossFade().into(activity.albumArtView);
            else
                Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.music_default)).transform(new BitmapTransformation[]{
                    new ArtTransformation(activity.getApplicationContext())
                }).skipMemoryCache(true).crossFade().into(activity.albumArtView);
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        } catch (OutOfMemoryError outofmemoryerror) {
            outofmemoryerror.printStackTrace();
            Crashlytics.logException(outofmemoryerror);
        }
    }
}
