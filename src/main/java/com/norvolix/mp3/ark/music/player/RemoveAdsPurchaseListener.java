/*
 * Receives the result of the remove-ads purchase flow. When the item is already owned or newly
 * bought, it sets the shared ad-removal flag, saves preferences and recreates a StoreMainActivity
 * host. A failure is only logged. Unlike the combo and all-packs listeners, it leaves the pack set
 * untouched.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Currency;

class RemoveAdsPurchaseListener implements PurchaseFinishedListener {
	final BillingManager manager;
	final Activity activity;

	RemoveAdsPurchaseListener(BillingManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public void onPurchaseFinished(IabResult result, Purchase purchase) {
		// Without the singleton and its helper, the result is dropped.
		if (BillingManager.instance != null
				&& BillingManager.instance.billingHelper != null) {
			// response 7: item already owned
			if (result.getResponse() == 7) {
				Toast.makeText(this.activity, R.string.already_own_toast,
						Toast.LENGTH_LONG).show();
				Log.d("PI_BILLING", "Remove Ads is already owned");
				AppSettings.adsRemoved = true;
				MusicUtils.savePreferences(this.activity);
				if ((this.activity instanceof StoreMainActivity)) {
					this.activity.recreate();
				}
			} else if (result.isFailure()) {
				Log.d("PI_BILLING", "Error purchasing: " + result);
			} else if (purchase.getSku().equals("remove_ads")) {
				Log.d("PI_BILLING", "Purchase of Remove Ads success");

				// The analytics event needs the remove-ads details cached by the last inventory
				// query; without them it is skipped.
				if (BillingManager.instance.removeAdsDetails != null)
					try {
						// Logs 0.7 times the parsed price, so 1.00 is logged as 0.7. A failing
						// parse or currency lookup is caught here, and the flag is still set
						// below.
						com.crashlytics.android.answers.Answers.getInstance()
								.logPurchase(new com.crashlytics.android.answers.PurchaseEvent()
										.putItemPrice(BigDecimal.valueOf(0.7D * Double
												.valueOf(
														this.manager.removeAdsDetails
																.getPrice()
																.replaceAll("",
																		""))
												.doubleValue()))
										.putCurrency(Currency
												.getInstance(this.manager.removeAdsDetails
														.getPriceCurrency()))
										.putItemName(this.manager.removeAdsDetails
												.getTitle())
										.putItemType(this.manager.removeAdsDetails
												.getDescription())
										.putItemId(this.manager.removeAdsDetails
												.getSku()).putSuccess(true));
					} catch (Exception e) {
						e.printStackTrace();
						com.crashlytics.android.Crashlytics.logException(e);
					}
				// The flag is saved before the recreate so the rebuilt store screen reads it.
				AppSettings.adsRemoved = true;
				MusicUtils.savePreferences(this.activity);
				Toast.makeText(this.activity, "",
						Toast.LENGTH_LONG).show();

				if ((this.activity instanceof StoreMainActivity)) {
					this.activity.recreate();
				}
			}
		}
	}
}
