/*
 * Callback that list rows use to report a click and a long click by adapter position. Implementers
 * write only the two abstract methods, and the default methods forward to them.
 */
package com.norvolix.mp3.ark.music.player;

public interface ItemClickListener {
    void onItemClick(int position);
    boolean onItemLongClick(int position);

    // Other names the row holders call these by.
    default void onItemClicked(int position) { onItemClick(position); }
    default boolean onItemLongClicked(int position) { return onItemLongClick(position); }
    default boolean isSelectable(int position) { return onItemLongClick(position); }
}
