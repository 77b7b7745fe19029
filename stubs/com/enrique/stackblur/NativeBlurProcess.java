// Stand-in for the StackBlur library's NativeBlurProcess (com.enrique.stackblur), which blurs in
// native code: the same job in plain Java, three box-blur passes each way (close to a Gaussian).
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class NativeBlurProcess {

    private static final int PASSES = 3;

    public Bitmap blur(Bitmap original, float radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each of the three passes gets a third of the radius, so radius 10 gives r = 3 and any
        // radius below 4.5 gives 1. The library's stack blur uses the radius as given.
        int r = Math.max(1, Math.round(radius / PASSES));
        int[] tmp = new int[w * h];
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, tmp, w, h, r, 1, w);   // along rows
            boxBlur(tmp, pixels, h, w, r, w, 1);   // along columns
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each pixel with its r neighbours on both sides along lines of length len; lines
    // start lineStep apart and their pixels lie step apart. Edge pixels repeat past the ends.
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[base + clamp(k, len) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int in = src[base + clamp(i + r + 1, len) * step];
                int out = src[base + clamp(i - r, len) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
