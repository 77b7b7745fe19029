package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.g;
import android.support.v7.widget.ez;

/**
 * The flags are fixed by the constructor; a() reports swipeEnabled and b() reports dragEnabled.
 */
public class DragSwipeCallback extends g {
    private final PageScrollListener moveListener;
    private boolean swipeEnabled;
    private boolean dragEnabled;

    public DragSwipeCallback(PageScrollListener pageScrollListener, boolean dragEnabled, boolean swipeEnabled) {
        this.swipeEnabled = true;
        this.dragEnabled = true;
        this.moveListener = pageScrollListener;
        this.swipeEnabled = swipeEnabled;
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean a() {
        return this.swipeEnabled;
    }

    @Override
    public boolean b() {
        return this.dragEnabled;
    }

    @Override
    public int a(RecyclerView recyclerView, ez viewHolder) {
        // up/down drag flags and start/end swipe flags
        return b(3, 48);
    }

    @Override
    public boolean b(RecyclerView recyclerView, ez viewHolder, ez target) {
        // Passes the f() values of the moved holder and the target to the listener, and always
        // returns true.
        this.moveListener.onPageScrolled(viewHolder.f(), target.f());
        return true;
    }

    @Override
    public void a(ez viewHolder, int i) {
        this.moveListener.onPageSelected(viewHolder.f());
    }

    @Override
    public void b(ez viewHolder, int i) {
        // A nonzero second argument calls onDisconnected before the superclass runs. Every holder
        // passed here must implement ServiceCallbacks, or the cast throws ClassCastException.
        if (i != 0) {
            ((ServiceCallbacks) viewHolder).onDisconnected();
        }
        super.b(viewHolder, i);
    }

    @Override
    public void c(RecyclerView recyclerView, ez viewHolder) {
        // The superclass runs first, then the holder gets onConnected. The same ServiceCallbacks
        // cast rule applies.
        super.c(recyclerView, viewHolder);
        ((ServiceCallbacks) viewHolder).onConnected();
    }
}
