/*
 * Custom FrameLayout that paints its own circle and overlays a PauseBarDrawable sized to the whole
 * view. animateTo ends any running animation and returns if the drawable already shows the wanted
 * state. Otherwise it runs the drawable's morph and an ARGB colour animation together for 200 ms.
 * A background colour set by setter takes effect at once only for the state on screen; the other
 * is used on the next switch.
 */
package com.norvolix.mp3.ark.music.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

/**
 * Round play/pause button: a filled circle with a PauseBarDrawable that morphs between the pause
 * bars (while playing) and the play triangle (while paused), the circle colour following.
 */
public class PlayPauseView extends FrameLayout {

    /**
     * Given to ObjectAnimator.ofInt in animateTo, so the animated colour goes through this
     * property instead of a setter looked up by name.
     */
    private static final Property COLOR = new PlayPauseColorProperty(Integer.class, "color");
    private static final long ANIMATION_DURATION = 200;

    private final PauseBarDrawable drawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both defaults are the same colour, so until a setter changes one, switching state shows no
     * colour change.
     */
    private int pauseBackgroundColor = Color.parseColor("#be4d56");
    private int playBackgroundColor = Color.parseColor("#be4d56");
    private int color = playBackgroundColor;
    private boolean needShadow = true;
    private AnimatorSet animatorSet;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; this turns it back on so the circle is painted.
        setWillNotDraw(false);
        setClickable(true);
        drawable = new PauseBarDrawable(context);
        // With the view as callback, the drawable's invalidations during its morph redraw this
        // view; verifyDrawable must also accept it.
        drawable.setCallback(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 100 x 80 view gives radius 40; with the shadow it shrinks to 36, with blur 3.6 and a
        // 1.8 px downward offset, leaving room for the shadow inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(color);
        if (needShadow) {
            radius -= radius / 10f;
            paint.setShadowLayer(radius / 10f, 0, radius / 20f, 0x66000000);
        } else {
            paint.clearShadowLayer();
        }
        // Circle first, then the drawable, so the icon sits on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        drawable.draw(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setPauseBackgroundColor(int color) {
        pauseBackgroundColor = color;
        // Applied at once only while the triangle is shown; otherwise kept for the next animateTo.
        if (drawable.isPaused()) {
            setColor(color);
        }
    }

    public void setPlayBackgroundColor(int color) {
        playBackgroundColor = color;
        if (!drawable.isPaused()) {
            setColor(color);
        }
    }

    public void setNeedShadow(boolean needShadow) {
        this.needShadow = needShadow;
        invalidate();
    }

    /** Shows the pause bars, as while playing. */
    public void showPlaying() {
        animateTo(false);
    }

    /** Shows the play triangle, as while paused. */
    public void showPaused() {
        animateTo(true);
    }

    public void showPause() {
        showPlaying();
    }

    public void showPlay() {
        showPaused();
    }

    private void animateTo(boolean paused) {
        if (animatorSet != null) {
            // Ends a running morph first, so the drawable's paused state is settled.
            animatorSet.end();
        }
        // Already in the requested state, e.g. showPlaying called twice: no animation and no
        // colour change.
        if (drawable.isPaused() == paused) {
            return;
        }
        Animator morph = paused ? drawable.animatePause() : drawable.animatePlay();
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(this, COLOR, paused ? pauseBackgroundColor : playBackgroundColor);
        // ArgbEvaluator blends each channel separately; plain int interpolation would pass through
        // unrelated colours.
        colorAnim.setEvaluator(new ArgbEvaluator());
        animatorSet = new AnimatorSet();
        // Set on the AnimatorSet, so both child animations run for the same 200 ms.
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(morph, colorAnim);
        animatorSet.start();
    }
}
