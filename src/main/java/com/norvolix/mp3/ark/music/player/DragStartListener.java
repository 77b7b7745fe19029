/*
 * Implementers write only startDrag; the inherited onStartDrag passes the holder to it unchanged.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;

/**
 * Starts dragging a row. It is a ViewHolderCallback, so a DragTouchListener given one starts the
 * drag through onStartDrag.
 */
public interface DragStartListener extends ViewHolderCallback {

    void startDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * This is a default method, so it needs Java 8 language support.
     */
    default void onStartDrag(RecyclerView.ViewHolder vh) {
        startDrag(vh);
    }
}
