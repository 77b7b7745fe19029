/*
 * A Glide bitmap transformation that blurs a loaded image with a radius of 50 through the native
 * StackBlur process. When blurring throws an exception or runs out of memory, the error goes to
 * Crashlytics and the original bitmap is returned unchanged.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.crashlytics.android.Crashlytics;
import com.enrique.stackblur.NativeBlurProcess;

public class BlurTransformation extends BitmapTransformation {


    public BlurTransformation(Context context){
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        try {
            // The requested output size and the bitmap pool are not used here.
            bitmap = new NativeBlurProcess().blur(bitmap, 50f);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        } catch (OutOfMemoryError ofme) {
            ofme.printStackTrace();
            Crashlytics.logException(ofme);
        }
        return bitmap;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so blurred and plain copies of one image are
        // stored apart.
        return "blur";
    }
}
