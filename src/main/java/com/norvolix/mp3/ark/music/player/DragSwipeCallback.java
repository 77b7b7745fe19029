package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper.Callback;
import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * The flags are fixed by the constructor; isLongPressDragEnabled() reports swipeEnabled and isItemViewSwipeEnabled() reports dragEnabled.
 */
public class DragSwipeCallback extends Callback {
    private final ItemMoveListener moveListener;
    private boolean swipeEnabled;
    private boolean dragEnabled;

    public DragSwipeCallback(ItemMoveListener pageScrollListener, boolean dragEnabled, boolean swipeEnabled) {
        this.swipeEnabled = true;
        this.dragEnabled = true;
        this.moveListener = pageScrollListener;
        this.swipeEnabled = swipeEnabled;
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.dragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        // up/down drag flags and start/end swipe flags
        return makeMovementFlags(3, 48);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        // Passes the adapter positions of the moved holder and the target to the listener, and always
        // returns true.
        this.moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int i) {
        this.moveListener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int i) {
        // A nonzero second argument calls onItemSelected before the superclass runs. Every holder
        // passed here must implement ItemTouchViewHolder, or the cast throws ClassCastException.
        if (i != 0) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, i);
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        // The superclass runs first, then the holder gets onItemClear. The same ItemTouchViewHolder
        // cast rule applies.
        super.clearView(recyclerView, viewHolder);
        ((ItemTouchViewHolder) viewHolder).onItemClear();
    }
}
