// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library decodes
// with its own native code, built for Android only (it needs libjnigraphics, libandroid and liblog),
// which cannot load under Robolectric. This hands the GIF on to the framework's decoder
// (ImageDecoder, which gives an AnimatedImageDrawable) and plays it.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

public class GifDrawable extends DrawableWrapper {

    public GifDrawable(Resources res, int id) throws IOException {
        // ImageDecoder needs API 28, while the real GifDrawable also decodes on older versions.
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id)));
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
