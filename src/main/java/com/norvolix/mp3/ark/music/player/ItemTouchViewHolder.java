/*
 * Two no-argument callbacks for a row, named for being selected and cleared.
 */
package com.norvolix.mp3.ark.music.player;

public abstract interface ItemTouchViewHolder {
	public abstract void onItemClear();

	public abstract void onItemSelected();
}
