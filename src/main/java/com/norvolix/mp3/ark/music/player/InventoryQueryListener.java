/*
 * Applies a completed inventory query to shared state. It caches the inventory and SkuDetails on
 * BillingManager, makes the AppSettings ad flag and unlocked pack set match what the store reports
 * as owned, saves preferences and calls the waiting callback. Checks go from broadest to
 * narrowest: an owned combo grants everything and skips the rest. Otherwise remove-ads is decided
 * on its own, and an owned all-packs item skips the single-pack checks. A failed query leaves
 * everything untouched and never calls the callback.
 */
package com.norvolix.mp3.ark.music.player;

import android.util.Log;

class InventoryQueryListener implements QueryInventoryListener {
	final BillingManager manager;
	final InventoryCallback callback;

	InventoryQueryListener(BillingManager manager, InventoryCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	public void onInventoryQueried(IabResult result, Inventory inv) {
		if (result.isSuccess()) {
			Log.d("PI_BILLING", "Query Inventory Success");
			this.manager.inventory = inv;

			// Everything below depends on the combo details being present; without them no other
			// detail field is filled and no setting changes, but preferences are still saved and
			// the callback still runs.
			if (inv.hasSkuDetails("combo_remove_ads_gloss_bg_all_packs")) {
				this.manager.comboDetails = inv.getSkuDetails("combo_remove_ads_gloss_bg_all_packs");
				if (inv.hasPurchase("combo_remove_ads_gloss_bg_all_packs")) {
					AppSettings.adsRemoved = true;
					AppSettings.unlockedPacks.clear();
					AppSettings.unlockedPacks.add("1");
					AppSettings.unlockedPacks.add("2");
					AppSettings.unlockedPacks.add("3");
					AppSettings.unlockedPacks.add("4");
					AppSettings.unlockedPacks.add("5");
				} else {
					// Ad removal is set both ways here, so a saved true flag is cleared when the
					// store reports no remove-ads purchase.
					if (inv.hasSkuDetails("remove_ads")) {
						this.manager.removeAdsDetails = inv.getSkuDetails("remove_ads");
						if (inv.hasPurchase("remove_ads")) {
							AppSettings.adsRemoved = true;
						} else {
							AppSettings.adsRemoved = false;
						}
					}
					if (inv.hasSkuDetails("gloss_bg_all_packs")) {
						this.manager.allPacksDetails = inv.getSkuDetails("gloss_bg_all_packs");
						if (inv.hasPurchase("gloss_bg_all_packs")) {
							AppSettings.unlockedPacks.clear();
							AppSettings.unlockedPacks.add("1");
							AppSettings.unlockedPacks.add("2");
							AppSettings.unlockedPacks.add("3");
							AppSettings.unlockedPacks.add("4");
							AppSettings.unlockedPacks.add("5");
						} else {
							// Each pack is synced on its own: if owned, its id is added once; if
							// not owned, its id is removed; and if its details are missing, it is
							// left as it was. With all details present, a saved set of 1 and 3
							// where only pack 2 is owned becomes just 2.
							if (inv.hasSkuDetails("gloss_bg_pack_1")) {
								this.manager.pack1Details = inv.getSkuDetails("gloss_bg_pack_1");
								if (inv.hasPurchase("gloss_bg_pack_1")) {
									// The contains check keeps an id from being added twice.
									if (!AppSettings.unlockedPacks.contains("1")) {
										AppSettings.unlockedPacks.add("1");
									}
								} else {
									if (AppSettings.unlockedPacks.contains("1")) {
										AppSettings.unlockedPacks.remove("1");
									}
								}
							}
							if (inv.hasSkuDetails("gloss_bg_pack_2")) {
								this.manager.pack2Details = inv.getSkuDetails("gloss_bg_pack_2");
								if (inv.hasPurchase("gloss_bg_pack_2")) {
									if (!AppSettings.unlockedPacks.contains("2")) {
										AppSettings.unlockedPacks.add("2");
									}
								} else {
									if (AppSettings.unlockedPacks.contains("2")) {
										AppSettings.unlockedPacks.remove("2");
									}
								}
							}
							if (inv.hasSkuDetails("gloss_bg_pack_3")) {
								this.manager.pack3Details = inv.getSkuDetails("gloss_bg_pack_3");
								if (inv.hasPurchase("gloss_bg_pack_3")) {
									if (!AppSettings.unlockedPacks.contains("3")) {
										AppSettings.unlockedPacks.add("3");
									}
								} else {
									if (AppSettings.unlockedPacks.contains("3")) {
										AppSettings.unlockedPacks.remove("3");
									}
								}
							}
							if (inv.hasSkuDetails("gloss_bg_pack_4")) {
								this.manager.pack4Details = inv.getSkuDetails("gloss_bg_pack_4");
								if (inv.hasPurchase("gloss_bg_pack_4")) {
									if (!AppSettings.unlockedPacks.contains("4")) {
										AppSettings.unlockedPacks.add("4");
									}
								} else {
									if (AppSettings.unlockedPacks.contains("4")) {
										AppSettings.unlockedPacks.remove("4");
									}
								}
							}
							if (inv.hasSkuDetails("gloss_bg_pack_5")) {
								this.manager.pack5Details = inv.getSkuDetails("gloss_bg_pack_5");
								if (inv.hasPurchase("gloss_bg_pack_5")) {
									if (!AppSettings.unlockedPacks.contains("5")) {
										AppSettings.unlockedPacks.add("5");
									}
								} else {
									if (AppSettings.unlockedPacks.contains("5")) {
										AppSettings.unlockedPacks.remove("5");
									}
								}
							}
						}
					}
				}
			}
			// Saved on every successful query, so the restored flags and packs outlive the
			// process.
			MusicUtils.savePreferences(this.manager.activity);
			this.callback.onReady();
		} else {
			Log.d("PI_BILLING", "Query Inventory failure");
		}
	}
}
