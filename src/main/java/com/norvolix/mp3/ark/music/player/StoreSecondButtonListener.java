package com.norvolix.mp3.ark.music.player;

import android.view.View;

class StoreSecondButtonListener implements View.OnClickListener {
    final StoreMainActivity activity;

    StoreSecondButtonListener(StoreMainActivity storeActivity) {
        activity = storeActivity;
    }

    /**
     * Forwards second-button taps to storeHelper, passing this store activity.
     */
    public void onClick(View v) {
        activity.storeHelper.handleSecondButton(activity);
    }
}
