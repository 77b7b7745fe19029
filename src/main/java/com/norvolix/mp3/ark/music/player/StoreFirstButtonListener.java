package com.norvolix.mp3.ark.music.player;

import android.view.View;

/**
 * Forwards first-button (combo) taps to the store's BillingManager, passing this store activity.
 */
class StoreFirstButtonListener implements View.OnClickListener {
    final StoreMainActivity activity;

    StoreFirstButtonListener(StoreMainActivity storeActivity) {
        activity = storeActivity;
    }

    public void onClick(View v) {
        activity.storeManager.purchaseCombo(activity);
    }
}
