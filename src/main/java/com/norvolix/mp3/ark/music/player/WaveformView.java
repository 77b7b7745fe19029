/*
 * setSoundFile normalises the gains and picks a zoom at which the whole file fits. zoomIn and
 * zoomOut rescale the stored selection, offset and playback positions. The conversion methods
 * translate positions to and from time for the owning screen, and onDraw paints the visible window
 * starting at offset. setParameters and setPlayback do not invalidate, so callers must request a
 * redraw after using them.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws a SoundFile's loudness, one column per pixel position, with the selection between the
 * markers highlighted and a line where playback is. A position is a pixel counted from the file's
 * start at the current zoom; at zoom level z one pixel covers 2^z frames, so below zero one frame
 * spans several pixels. Touch, fling and pinch go to the WaveformListener.
 */
public class WaveformView extends View {

    /**
     * At this level one pixel covers 1/16 of a frame, so a frame spans 16 pixels. zoomIn stops
     * here.
     */
    private static final int MIN_ZOOM_LEVEL = -4;

    WaveformListener listener;
    float scaleSpan;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint edgePaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private SoundFile soundFile;
    private float[] gains;
    private int zoomLevel;
    /**
     * The level set by setSoundFile, where the whole file first fits the width. zoomOut never goes
     * past it.
     */
    private int maxZoomLevel;
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    /**
     * Starts at -1, so no playback line is drawn until setPlayback gives a non-negative position.
     */
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WaveformFlingListener(this));
        scaleGestureDetector = new ScaleGestureDetector(context, new WaveformScaleListener(this));
        selectedPaint.setColor(Color.rgb(0x4f, 0xc3, 0xf7));
        unselectedPaint.setColor(Color.rgb(0x61, 0x61, 0x61));
        edgePaint.setColor(Color.rgb(0xff, 0xd5, 0x4f));
        edgePaint.setStrokeWidth(2);
        playbackPaint.setColor(Color.WHITE);
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    /**
     * Takes the file and zooms out until the whole of it fits the view's width.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        int[] frameGains = soundFile.getFrameGains();
        // max starts at 1, so a silent file divides by 1 and gets all-zero gains instead of
        // dividing by zero. Example: gains {2, 8, 4} become {0.25, 1, 0.5}.
        int max = 1;
        for (int g : frameGains)
            max = Math.max(max, g);
        gains = new float[frameGains.length];
        for (int i = 0; i < gains.length; i++)
            gains[i] = frameGains[i] / (float) max;
        // Before layout the measured width is 0, so the screen width is used to choose the
        // starting zoom.
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels;
        zoomLevel = MIN_ZOOM_LEVEL;
        // Example: 10000 frames, width 1080. At zoom 3 maxPos is 1250, which is more than 1080, so
        // the loop goes on to zoom 4, where 625 fits.
        while (maxPos() > width)
            zoomLevel++;
        maxZoomLevel = zoomLevel;
        offset = 0;
    }

    public int maxPos() {
        // gains must already be set by setSoundFile. The ceiling counts a partly filled last
        // pixel, so 10 frames at 4 per pixel give 3 positions.
        return (int) Math.ceil(gains.length / framesPerPixel());
    }

    private double framesPerPixel() {
        // scalb gives exactly 2^zoomLevel, so negative levels yield fractions such as 0.25 at
        // level -2.
        return Math.scalb(1.0, zoomLevel);
    }

    public boolean canZoomIn() {
        return zoomLevel > MIN_ZOOM_LEVEL;
    }

    public boolean canZoomOut() {
        return zoomLevel < maxZoomLevel;
    }

    /**
     * Doubles the scale around the view's centre; positions read afterwards are in the new scale.
     */
    public void zoomIn() {
        if (!canZoomIn())
            return;
        zoomLevel--;
        // The centre is taken in the old scale. Doubling it gives the same audio point in the new
        // scale, and the offset is set so that point stays mid-view, clamped at 0. Example: offset
        // 100, width 400, centre 300, new offset 600 - 200 = 400.
        int center = offset + getMeasuredWidth() / 2;
        selectionStart *= 2;
        selectionEnd *= 2;
        offset = Math.max(0, center * 2 - getMeasuredWidth() / 2);
        // The sign check matters because integer division would turn -1 / 2 into 0 when zooming
        // out, making a hidden line visible at the start.
        if (playbackPos >= 0)
            playbackPos *= 2;
        invalidate();
    }

    public void zoomOut() {
        if (!canZoomOut())
            return;
        zoomLevel++;
        int center = offset + getMeasuredWidth() / 2;
        selectionStart /= 2;
        selectionEnd /= 2;
        // Example: offset 100, width 400, centre 300. 150 - 200 is negative, so the offset clamps
        // to 0.
        offset = Math.max(0, center / 2 - getMeasuredWidth() / 2);
        if (playbackPos >= 0)
            playbackPos /= 2;
        invalidate();
    }

    private double secondsPerPosition() {
        // One position covers framesPerPixel frames of SAMPLES_PER_FRAME samples each. Dividing by
        // the sample rate turns that into seconds, so the result changes with every zoom step.
        return SoundFile.SAMPLES_PER_FRAME * framesPerPixel() / soundFile.getSampleRate();
    }

    public double positionToSeconds(int pos) {
        return pos * secondsPerPosition();
    }

    public int secondsToPosition(double seconds) {
        // Adding 0.5 before truncating rounds to the nearest position for non-negative times;
        // positionToMillisecs rounds the same way.
        return (int) (seconds / secondsPerPosition() + 0.5);
    }

    public int millisecsToPosition(int msecs) {
        return secondsToPosition(msecs / 1000.0);
    }

    public int positionToMillisecs(int pos) {
        return (int) (positionToSeconds(pos) * 1000 + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /** A negative position hides the playback line. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // The pinch detector always sees the event first. While a pinch is in progress, or when
        // the fling detector consumes the event, the listener's touch callbacks are skipped.
        if (scaleGestureDetector.isInProgress() || gestureDetector.onTouchEvent(event))
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.touchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.touchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.touchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null)
            return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float mid = height / 2f;
        double framesPerPixel = framesPerPixel();
        for (int x = 0; x < width; x++) {
            int pos = offset + x;
            // A column covers frames from first up to last, not including last. Below zoom 0,
            // several pixels share a frame, so last is forced to at least first + 1. Example: at
            // zoom -2, position 5 gives first 1 and last 2, so frame 1 is shown.
            int first = (int) (pos * framesPerPixel);
            // Columns past the file's end are left blank.
            if (first >= gains.length)
                break;
            int last = Math.max(first + 1, (int) ((pos + 1) * framesPerPixel));
            float gain = 0;
            for (int i = first; i < Math.min(gains.length, last); i++)
                gain = Math.max(gain, gains[i]);
            // A gain of 0 draws a 2-pixel stroke around the middle. A gain of 1 reaches from 1
            // pixel below the top to 1 pixel above the bottom.
            float half = gain * (mid - 2) + 1;
            // The selection is half-open: selectionEnd itself is drawn unselected.
            Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
            if (pos == playbackPos)
                canvas.drawLine(x, 0, x, height, playbackPaint);
        }
        // Markers are drawn in view coordinates, so one scrolled out of the window simply falls
        // outside the canvas.
        canvas.drawLine(selectionStart - offset, 0, selectionStart - offset, height, edgePaint);
        canvas.drawLine(selectionEnd - offset, 0, selectionEnd - offset, height, edgePaint);
        if (listener != null)
            listener.drawn();
    }
}
