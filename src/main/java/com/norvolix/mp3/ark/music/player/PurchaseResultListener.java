/*
 * Receives the result of a single-pack purchase started by PurchaseClickListener and acts only
 * while the owner's billing object and its helper still exist. Response 7 (already owned) is
 * tested before the generic failure check, so it gets its own handling instead of being only
 * logged. Other failures are just logged. Success is accepted only when the returned purchase's
 * SKU equals the one requested. In the owned and success cases, the pack id is added once to
 * AppSettings.unlockedPacks, preferences are saved, and the owner's action button is relabeled.
 * Only success also sends a purchase event to Answers.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Currency;

class PurchaseResultListener implements PurchaseFinishedListener {

    final PurchaseClickListener clickListener;
    final String sku;
    final SkuDetails details;
    final String packId;

    PurchaseResultListener(final PurchaseClickListener pcl, final String skuName, final String pckId, final SkuDetails skuDetails){
        clickListener = pcl;
        sku = skuName;
        packId = pckId;
        details = skuDetails;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase) {

        //if billing has not been disposed off
        if (clickListener.state.owner.billing != null && clickListener.state.owner.billing.billingHelper != null) {

            //already owns this product
            if (result.getResponse() == 7) {
                Toast.makeText(clickListener.state.owner.activity, "You own this item. Please restart the application to use it.", Toast.LENGTH_LONG).show();
                Log.d("PI_BILLING", sku + " is already owned");

                // The contains check stops a pack that is reported more than once from being added
                // twice.
                if(!AppSettings.unlockedPacks.contains(packId)) AppSettings.unlockedPacks.add(packId);

                // Saved straight after the list changes, before the button text is updated.
                MusicUtils.savePreferences((Context) clickListener.state.owner.activity);
                clickListener.state.owner.actionButton.setText("Set as background");
            }
            //general failure of any other kind
            else if (result.isFailure()) {
                Log.d("PI_BILLING", "Error purchasing: " + result);
            }
            //success
            else if (purchase.getSku().equals(sku)) {
                Log.d("PI_BILLING", "Purchase of " + sku + " success");

                // details is null when PurchaseClickListener matched no pack. The analytics block
                // is then skipped, but the unlock below still runs.
                if(details!=null){
                    try {
                        // The price string is stripped to digits and dots, and 70% of it is
                        // logged. For example, "$1.99" becomes "1.99", which gives about 1.393. A
                        // string that then fails to parse, or an unknown currency code, throws
                        // into the catch below.
                        com.crashlytics.android.answers.Answers.getInstance().logPurchase(
                                new com.crashlytics.android.answers.PurchaseEvent()

                                        // 70% of the listed price
                                        .putItemPrice(BigDecimal.valueOf(0.7 * Double.valueOf(details.getPrice().replaceAll("[^\\d.]", ""))))

                                        // ISO 4217 currency code for the transaction
                                        .putCurrency(Currency.getInstance(details.getCurrencyCode()))

                                        .putItemName(details.getTitle())

                                        .putItemType(details.getDescription())

                                        .putItemId(details.getItemType())

                                        .putSuccess(true));
                    } catch (Exception e) {
                        // A failed analytics event is only reported to Crashlytics, and the unlock
                        // and save below still run.
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }

                if(!AppSettings.unlockedPacks.contains(packId)) AppSettings.unlockedPacks.add(packId);

                MusicUtils.savePreferences((Context) clickListener.state.owner.activity);
                clickListener.state.owner.actionButton.setText("Set as background");

                Toast.makeText(clickListener.state.owner.activity, "Successfully purchased this Background Pack", Toast.LENGTH_LONG).show();
            }
        }
    }
}
