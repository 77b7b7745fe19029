package com.norvolix.mp3.ark.music.player;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchHelper.Callback;
import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * The flags are fixed by the constructor; isLongPressDragEnabled() reports dragEnabled and isItemViewSwipeEnabled() reports swipeEnabled.
 */
public class DragSwipeCallback extends Callback {
    private final ItemMoveListener moveListener;
    private boolean dragEnabled;
    private boolean swipeEnabled;

    public DragSwipeCallback(ItemMoveListener moveListener, boolean swipeEnabled, boolean dragEnabled) {
        this.moveListener = moveListener;
        this.dragEnabled = dragEnabled;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        // Passes the adapter positions of the moved holder and the target to the listener, and always
        // returns true.
        this.moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
        this.moveListener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        // A non-idle action state calls onItemSelected before the superclass runs. Every holder
        // passed here must implement ItemTouchViewHolder, or the cast throws ClassCastException.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        // The superclass runs first, then the holder gets onItemClear. The same ItemTouchViewHolder
        // cast rule applies.
        super.clearView(recyclerView, viewHolder);
        ((ItemTouchViewHolder) viewHolder).onItemClear();
    }
}
