/*
 * Reacts to the end of billing helper setup: on failure it only logs, and on success it starts the
 * first inventory refresh with a callback that does nothing.
 */
package com.norvolix.mp3.ark.music.player;

import android.util.Log;

class BillingSetupListener implements SetupFinishedListener {
	final BillingManager manager;

	BillingSetupListener(BillingManager manager) {
		this.manager = manager;
	}

	public void onSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			Log.d("PI_BILLING", "Problem setting up In-app Billing: " + result);
		} else {
			Log.d("PI_BILLING", "In-app Billing is set up OK");
			this.manager.refreshInventory(new EmptyInventoryCallback(this));
		}
	}
}
