package com.norvolix.mp3.ark.music.player;

/**
 * Row callbacks keyed by the adapter position of the touched item.
 */
public interface ItemClickListener {
    void onItemClick(int position);
    boolean onItemLongClick(int position);
}
