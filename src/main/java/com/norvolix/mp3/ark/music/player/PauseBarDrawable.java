/*
 * Draws a white play/pause icon that changes from two vertical bars into a play triangle as
 * progress goes from 0 to 1. The two animate methods drive progress through the PROGRESS property,
 * and each end listener toggles paused. The paused flag chooses which quarter turn the shape
 * rotates through, so one animation after another keeps turning the same way and does not snap
 * back.
 */
package com.norvolix.mp3.ark.music.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

public class PauseBarDrawable extends Drawable {

    private final Path leftBarPath = new Path();
    private final Path rightBarPath = new Path();
    private final Paint paint = new Paint();

    private final float barWidth;
    private final float barHeight;
    private final float barDistance;
    private final RectF bounds = new RectF();

    /**
     * 0 draws two bars and 1 draws the triangle; only setProgress changes it.
     */
    private float progress;
    private float width;
    private float height;
    boolean paused;

    private static final Property PROGRESS = new ProgressProperty(Float.class, "progress");

    public PauseBarDrawable(Context _context) {
        Resources _resources = _context.getResources();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        barWidth = _resources.getDimensionPixelSize(R.dimen.pause_bar_width);
        barHeight = _resources.getDimensionPixelSize(R.dimen.pause_bar_height);
        barDistance = _resources.getDimensionPixelSize(R.dimen.pause_bar_distance);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        // Cached here because draw rotates around the centre of the bounds.
        width = this.bounds.width();
        height = this.bounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        leftBarPath.rewind();
        rightBarPath.rewind();
        // At progress 1 the gap closes and each half becomes barHeight/2 wide, so the two halves
        // together are exactly as wide as they are tall.
        float interpolatedBarDistance = interpolate(barDistance, 0.f, progress);
        float interpolatedBarWidth = interpolate(barWidth, barHeight / 2f, progress);
        // The left bar's top-left corner slides from x=0 to its right edge, which turns the
        // rectangle into a right triangle.
        float interpolatedLeftBarInnerWidth = interpolate(0, interpolatedBarWidth, progress);
        // The right bar's top-right corner slides left by one bar width, so at progress 1 the two
        // halves form one triangle with its apex above their shared edge.
        float interpolatedRightUpperX = interpolate(
                interpolatedBarDistance + 2 * interpolatedBarWidth,
                interpolatedBarDistance + interpolatedBarWidth,
                progress);
        // Paths run from y=0 up to -barHeight, so the later translate can put the baseline below
        // the centre.
        leftBarPath.moveTo(0, 0);
        leftBarPath.lineTo(interpolatedLeftBarInnerWidth, -barHeight);
        leftBarPath.lineTo(interpolatedBarWidth, -barHeight);
        leftBarPath.lineTo(interpolatedBarWidth, 0);
        leftBarPath.close();
        rightBarPath.moveTo(interpolatedBarWidth + interpolatedBarDistance, 0);
        rightBarPath.lineTo(interpolatedBarWidth + interpolatedBarDistance, -barHeight);
        rightBarPath.lineTo(interpolatedRightUpperX, -barHeight);
        rightBarPath.lineTo(2 * interpolatedBarWidth + interpolatedBarDistance, 0);
        rightBarPath.close();
        canvas.save();
        // Shifts the whole shape right by up to barHeight/8 as it turns into the triangle.
        canvas.translate(interpolate(0, barHeight / 8, progress), 0);
        // When not paused, the angle goes from 0 to 90 as progress goes from 0 to 1. For example,
        // animatePause turns the bars into a triangle at 90 and then sets paused, so progress 1
        // still gives 90. animatePlay then turns from 90 to 180, where the bars look the same as
        // at 0, and clearing paused maps progress 0 back to 0.
        float rotationPercentage = progress;
        if (paused) {
            rotationPercentage = 1 - rotationPercentage;
        }
        float startRotation = paused ? 90 : 0;
        float animProgress = interpolate(startRotation, startRotation + 90, rotationPercentage);
        canvas.rotate(animProgress,
                width / 2f,
                height / 2f);
        // Centres the shape's full width horizontally and puts the baseline barHeight/2 below the
        // centre, which centres it vertically.
        canvas.translate(
                width /2f - (2 * interpolatedBarWidth + interpolatedBarDistance) /2f,
                height /2f + barHeight /2f
        );
        canvas.drawPath(leftBarPath, paint);
        canvas.drawPath(rightBarPath, paint);
        canvas.restore();
    }

    /**
     * Returns an animator that has not started; the caller starts it, and paused changes only when
     * it ends.
     */
    public Animator animatePause() {
        Animator a = ObjectAnimator.ofFloat(this, PROGRESS, 0, 1);
        a.addListener(new PlayAnimEndListener(this));
        return a;
    }

    public Animator animatePlay() {
        Animator a = ObjectAnimator.ofFloat(this, PROGRESS, 1, 0);
        a.addListener(new PauseAnimEndListener(this));
        return a;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * ProgressProperty calls this on each animation frame; invalidateSelf asks for a redraw with
     * the new shape.
     */
    final void setProgress(float value) {
        progress = value;
        invalidateSelf();
    }

    final float getProgress() {
        return progress;
    }

    private static float interpolate(float start, float end, float progress) {
        return start + (end - start) * progress;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the anti-aliased shape leaves transparent pixels around it.
        return PixelFormat.TRANSLUCENT;
    }
}
