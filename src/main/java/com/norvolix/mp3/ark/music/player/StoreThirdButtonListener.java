package com.norvolix.mp3.ark.music.player;

import android.view.View;

class StoreThirdButtonListener implements View.OnClickListener {
    final StoreMainActivity activity;

    StoreThirdButtonListener(StoreMainActivity storeActivity) {
        activity = storeActivity;
    }

    /**
     * Forwards third-button (all-packs) taps to the store's BillingManager, passing this store activity.
     */
    public void onClick(View v) {
        activity.storeManager.purchaseAllPacks(activity);
    }
}
