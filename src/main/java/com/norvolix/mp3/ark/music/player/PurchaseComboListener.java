/*
 * Click handler that closes the background dialog before asking the owner's billing object to buy
 * the combo, passing the owner's activity to start the purchase.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Dialog;
import android.view.View;

class PurchaseComboListener implements View.OnClickListener {

    final BackgroundDialogState state;
    final Dialog dialog;

    PurchaseComboListener(final BackgroundDialogState backgroundDialogState, final Dialog bgDialog){
        state = backgroundDialogState;
        dialog = bgDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        state.owner.billing.purchaseCombo(state.owner.activity);
    }
}
