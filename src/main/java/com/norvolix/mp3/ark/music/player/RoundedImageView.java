/*
 * Clips an ImageView to a rounded rectangle through the view outline on API 21 and later. On older
 * systems the constructor returns before any outline is set, so the view draws like a plain
 * ImageView.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Album art of the list rows, drawn with rounded corners (Android 5.0 and later).
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return; // older systems show square corners
        // The radius is 4 dp converted to pixels: at density 2.0 it is 8 px, and at 3.0 it is 12
        // px.
        final float radius = 4 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The view's current width and height are read each time the outline is asked for,
                // so the rounded shape follows the view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow and the image would keep
        // square corners.
        setClipToOutline(true);
    }
}
