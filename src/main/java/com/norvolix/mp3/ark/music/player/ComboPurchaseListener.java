/*
 * Receives the result of the combo purchase flow. When the combo is already owned or newly bought,
 * it grants both ad removal and background packs 1 to 5 in AppSettings and persists them. An
 * already-owned result shows a toast, and a failure only logs. A successful purchase of the combo
 * SKU also reports an analytics purchase event from the cached combo details and tells the user to
 * restart. A StoreMainActivity host is recreated so it redraws with the new state.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Currency;

class ComboPurchaseListener implements PurchaseFinishedListener {
	final BillingManager manager;
	final Activity activity;

	ComboPurchaseListener(BillingManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public void onPurchaseFinished(IabResult result, Purchase purchase) {
		// The singleton check means a result arriving without a live manager or helper changes
		// nothing.
		if (BillingManager.instance != null
				&& BillingManager.instance.billingHelper != null) {
			// response 7: item already owned
			if (result.getResponse() == 7) {
				Toast.makeText(this.activity,
						R.string.already_own_toast,
						Toast.LENGTH_LONG).show();
				Log.d("PI_BILLING", "Combo pack is already owned");
				// Ad removal and the pack set are both updated before the single save call below,
				// so that call persists both.
				AppSettings.adsRemoved = true;
				AppSettings.unlockedPacks.clear();
				AppSettings.unlockedPacks.add("1");
				AppSettings.unlockedPacks.add("2");
				AppSettings.unlockedPacks.add("3");
				AppSettings.unlockedPacks.add("4");
				AppSettings.unlockedPacks.add("5");
				MusicUtils.savePreferences(this.activity);
				if ((this.activity instanceof StoreMainActivity)) {
					this.activity.recreate();
				}
			} else if (result.isFailure()) {
				Log.d("PI_BILLING", "Error purchasing: " + result);
			} else {
				// Reached only when the result is not a failure; a SKU other than the combo's is
				// ignored.
				String str = purchase.getSku();
				if (str.equals("combo_remove_ads_gloss_bg_all_packs")) {
					Log.d("PI_BILLING", "Purchase of combo pack success");
					// Without cached combo details the analytics event is skipped, but ads are
					// still removed and packs still unlocked.
					if (BillingManager.instance.comboDetails != null)
						try {
							// Logs 0.7 times the parsed price, so a string parsing to 5.00 gives
							// 3.5. Any exception from parsing or from the currency lookup is
							// reported and swallowed, so the grant below still happens.
							com.crashlytics.android.answers.Answers.getInstance()
									.logPurchase(new com.crashlytics.android.answers.PurchaseEvent()
											.putItemPrice(BigDecimal.valueOf(0.7D * Double
													.valueOf(
															this.manager.comboDetails
																	.getPrice()
																	.replaceAll("",
																			""))
													.doubleValue()))
											.putCurrency(Currency
													.getInstance(this.manager.comboDetails
															.getPriceCurrency()))
											.putItemName(this.manager.comboDetails
													.getTitle())
											.putItemType(this.manager.comboDetails
													.getDescription())
											.putItemId(this.manager.comboDetails
													.getSku()).putSuccess(true));
						} catch (Exception e) {
							e.printStackTrace();
							com.crashlytics.android.Crashlytics.logException(e);
						}
					AppSettings.adsRemoved = true;
					AppSettings.unlockedPacks.clear();
					AppSettings.unlockedPacks.add("1");
					AppSettings.unlockedPacks.add("2");
					AppSettings.unlockedPacks.add("3");
					AppSettings.unlockedPacks.add("4");
					AppSettings.unlockedPacks.add("5");
					MusicUtils.savePreferences(this.activity);
					// The restart request is appended to the success message, so both show in one
					// long toast.
					Toast.makeText(
							this.activity,
							this.activity
									.getString(R.string.successfully_purchased_combopacks)
									+ "\n "
									+ this.activity
											.getString(R.string.please_restart_toast),
							Toast.LENGTH_LONG).show();
					if ((this.activity instanceof StoreMainActivity))
						this.activity.recreate();
				}
			}
		}
	}
}
