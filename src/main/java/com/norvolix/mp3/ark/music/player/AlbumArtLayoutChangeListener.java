/*
 * One-shot layout listener that starts the album art load for an AlbumArtFragment once its reveal
 * layout has been laid out. With an art path it loads the file as a bitmap through
 * AlbumArtFallbackListener and AlbumArtBitmapTarget. Without one it loads the default drawable
 * through BitmapLoadListener and RevealBitmapTarget. These helpers receive this object and read
 * fragment, artPath and trackId from it.
 */
package com.norvolix.mp3.ark.music.player;

import android.net.Uri;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.bumptech.glide.Glide;

class AlbumArtLayoutChangeListener implements android.view.View.OnLayoutChangeListener {
    final AlbumArtFragment fragment;
    final String artPath;
    final String trackId;

    AlbumArtLayoutChangeListener(AlbumArtFragment fragment, String artPath, final String trackId) {
        this.fragment = fragment;
        this.artPath = artPath;
        this.trackId = trackId;
    }

    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        try {

            // The listener removes itself first, so the load starts only on the first layout
            // change even if the layout changes again.
            view.removeOnLayoutChangeListener(this);
            // skipMemoryCache(true) on both branches makes each load decode again instead of
            // reusing a cached bitmap.
            if (artPath != null)

                Glide.with(fragment.getActivity().getApplicationContext())
                        .load(Uri.parse((new StringBuilder()).append("file://").append(artPath).toString()))
                        .asBitmap().error(R.drawable.music_default).dontAnimate()
                        .skipMemoryCache(true).listener(new AlbumArtFallbackListener(this)).into(new AlbumArtBitmapTarget(this, fragment.albumArt));
            else
                Glide.with(fragment.getActivity().getApplicationContext())
                        .load(Integer.valueOf(R.drawable.music_default)).asBitmap().error(R.drawable.music_default)
                        .dontAnimate().skipMemoryCache(true).listener(new BitmapLoadListener(this)).into(new RevealBitmapTarget(this, fragment.albumArt));

        } catch (Exception exception) {

            exception.printStackTrace();
            Crashlytics.logException(exception);

        } catch (OutOfMemoryError outofmemoryerror) {

            outofmemoryerror.printStackTrace();
            Crashlytics.logException(outofmemoryerror);

        }
    }
}
