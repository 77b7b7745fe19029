/*
 * Passes touch, focus and key input on one handle to a MarkerListener, which does all moving and
 * redrawing; with no listener set, the view acts as a plain ImageView for keys and touches.
 * keyRepeats counts key-down events since the last key-up and sets the arrow step size.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A draggable, focusable handle for one end of the cutter's selection. Touches report raw screen
 * x, so moving the view while dragging does not disturb the drag; the arrow keys move it in steps
 * that grow while a key is held.
 */
public class MarkerView extends ImageView {

    private MarkerListener listener;
    private int keyRepeats;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled marker, or one without a listener, falls back to ImageView's own touch
        // handling.
        if (listener == null || !isEnabled())
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus here makes onFocusChanged report onMarkerFocused before the press
                // is passed on.
                requestFocus();
                listener.onMarkerPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDragged(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onMarkerReleased(this);
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the gesture's later move
        // and up events coming to this view.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (listener != null) {
            if (gainFocus)
                listener.onMarkerFocused(this);
            else
                listener.onMarkersIdle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null) {
            // Counts every key-down, held repeats included, and any key, not only the arrows.
            keyRepeats++;
            // Integer division comes before the truncated square root. Repeats 1 and 2 give step
            // 1, 6 gives sqrt(4) = 2 and 16 gives sqrt(9) = 3.
            int step = (int) Math.sqrt(1 + keyRepeats / 2);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    listener.onMarkerMovedLeft(this, step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    listener.onMarkerMovedRight(this, step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    listener.onMarkerEntered(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up ends the run, so the next press starts again at step 1, and the listener
        // hears that the markers settled.
        keyRepeats = 0;
        if (listener != null)
            listener.onMarkersChanged();
        return super.onKeyUp(keyCode, event);
    }
}
