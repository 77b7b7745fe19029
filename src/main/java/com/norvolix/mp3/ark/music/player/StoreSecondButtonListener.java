package com.norvolix.mp3.ark.music.player;

import android.view.View;

class StoreSecondButtonListener implements View.OnClickListener {
    final StoreMainActivity activity;

    StoreSecondButtonListener(StoreMainActivity storeActivity) {
        activity = storeActivity;
    }

    /**
     * Forwards second-button (remove-ads) taps to the store's BillingManager, passing this store activity.
     */
    public void onClick(View v) {
        activity.storeManager.purchaseRemoveAds(activity);
    }
}
