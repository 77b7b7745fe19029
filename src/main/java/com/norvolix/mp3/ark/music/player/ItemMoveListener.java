/*
 * Callbacks for moving a row between two positions or dismissing one.
 */
package com.norvolix.mp3.ark.music.player;

public abstract interface ItemMoveListener {
	public abstract void onItemMove(int from, int to);

	public abstract void onItemDismiss(int position);
}
