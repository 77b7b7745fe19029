/*
 * Inventory callback whose onReady does nothing, for refreshes where only the side effects matter.
 */
package com.norvolix.mp3.ark.music.player;

class EmptyInventoryCallback implements InventoryCallback {
	final BillingSetupListener parent;

	EmptyInventoryCallback(BillingSetupListener parent) {
		this.parent = parent;
	}

	public void onReady() {
	}
}
