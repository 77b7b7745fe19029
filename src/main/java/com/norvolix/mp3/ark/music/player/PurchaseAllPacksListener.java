/*
 * Click handler that closes the background dialog before asking the owner's billing object to buy
 * every pack, passing the owner's activity to start the purchase.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Dialog;
import android.view.View;

class PurchaseAllPacksListener implements View.OnClickListener {

    final BackgroundDialogState state;
    final Dialog dialog;

    PurchaseAllPacksListener(final BackgroundDialogState backgroundDialogState, final Dialog bgDialog){
        state = backgroundDialogState;
        dialog = bgDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        state.owner.billing.purchaseAllPacks(state.owner.activity);
    }
}
