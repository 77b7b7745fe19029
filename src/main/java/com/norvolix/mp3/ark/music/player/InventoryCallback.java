/*
 * Single-method callback run after a successful inventory query has updated the cached billing
 * state.
 */
package com.norvolix.mp3.ark.music.player;

public abstract interface InventoryCallback {
	public abstract void onReady();
}
