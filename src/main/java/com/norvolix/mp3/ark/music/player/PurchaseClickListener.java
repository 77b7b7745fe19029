/*
 * Click handler for buying the single background pack that holds the currently selected
 * background. It closes the dialog, then matches the selected drawable id against the five pack
 * lists in AppSettings to pick a product name, pack id and SkuDetails. It logs the attempt to
 * Answers and starts the billing flow with request code 10001. The result goes to a
 * PurchaseResultListener built around this listener, which reaches the same dialog state through
 * it.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Dialog;
import android.view.View;

class PurchaseClickListener implements View.OnClickListener {

    final BackgroundDialogState state;
    final Dialog dialog;

    PurchaseClickListener(final BackgroundDialogState backgroundDialogState, final Dialog bgDialog){
        state = backgroundDialogState;
        dialog = bgDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        String packName = null;
        String packId = null;
        SkuDetails skuDetails = null;

        // flagEndAsync is called only when both billing and its helper exist.
        if(state.owner.billing!=null && state.owner.billing.billingHelper!=null)
            state.owner.billing.billingHelper.flagEndAsync();

        // The pack comes from the element at index 1 of selectedIds, tested against packs 1 to 5,
        // and the first match wins. For example, R.drawable.bg_3_2 gives "gloss_bg_pack_3", "3"
        // and pack3Details. If no list matches, all three values stay null and are passed on as
        // null.
        if(AppSettings.bgPack1Drawables.contains(state.owner.selectedIds.get(1))){
            packName = "gloss_bg_pack_1";
            packId = "1";
            skuDetails = state.owner.billing.pack1Details;
        }else if(AppSettings.bgPack2Drawables.contains(state.owner.selectedIds.get(1))){
            packName = "gloss_bg_pack_2";
            packId = "2";
            skuDetails = state.owner.billing.pack2Details;
        }else if(AppSettings.bgPack3Drawables.contains(state.owner.selectedIds.get(1))){
            packName = "gloss_bg_pack_3";
            packId = "3";
            skuDetails = state.owner.billing.pack3Details;
        }
        else if(AppSettings.bgPack4Drawables.contains(state.owner.selectedIds.get(1))){
            packName = "gloss_bg_pack_4";
            packId = "4";
            skuDetails = state.owner.billing.pack4Details;
        }
        else if(AppSettings.bgPack5Drawables.contains(state.owner.selectedIds.get(1))){
            packName = "gloss_bg_pack_5";
            packId = "5";
            skuDetails = state.owner.billing.pack5Details;
        }

        // When no pack matched, Java string concatenation logs the event name as "Trying to
        // Purchase null". The purchase flow then launches with the same name, pack id and details.
        com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Trying to Purchase " + packName));

        //Try to buy the appropriate product
        state.owner.billing.billingHelper.launchPurchaseFlow(state.owner.activity, packName,
                10001, new PurchaseResultListener(this, packName, packId, skuDetails));
    }
}
