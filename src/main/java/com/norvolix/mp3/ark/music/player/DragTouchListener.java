/*
 * Starts a drag of a now-playing row as soon as a finger goes down on its drag handle.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.MotionEvent;
import android.view.View;

//This touch listener is responsible for dragging from the 3 bar icon
class DragTouchListener implements View.OnTouchListener
{
    final NowPlayingAdapter adapter;
    final NowPlayingViewHolder holder;

    DragTouchListener(NowPlayingAdapter adapter, NowPlayingViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(android.support.v4.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN starts the drag. Returning false leaves the event unconsumed, so
            // the view's other handling still runs.
            adapter.dragListener.onStartDrag(holder);
        }
        return false;
    }
}
