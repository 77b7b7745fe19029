/*
 * Inventory-ready callback for StoreMainActivity. It cancels the progress dialog, removes pending
 * posts of the given runnable from the handler, then updates the prices.
 */
package com.norvolix.mp3.ark.music.player;

import android.os.Handler;

class StoreDialogCallback implements InventoryCallback {
    final StoreMainActivity activity;
    final Handler handler;
    final Runnable runnable;

    StoreDialogCallback(StoreMainActivity storeActivity, Handler h, Runnable r) {
        activity = storeActivity;
        handler = h;
        runnable = r;
    }

    public void onReady() {
        activity.progressDialog.cancel();
        handler.removeCallbacks(runnable);
        activity.updatePrices();
    }
}
