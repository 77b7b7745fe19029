/*
 * Holds the process-wide billing state: a lazily created singleton owns the in-app billing helper
 * plus the cached inventory and per-product SkuDetails that the listeners in this package read and
 * write. Construction starts helper setup, and BillingSetupListener calls refreshInventory once
 * setup succeeds; InventoryQueryListener then fills the detail fields and AppSettings. Each of the
 * three purchase methods launches a flow for one SKU with a listener that updates AppSettings when
 * the flow ends.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

	/**
	 * Set only by getInstance, and read directly by the purchase listeners, which do nothing while
	 * it is null.
	 */
	static BillingManager instance = null;
	Inventory inventory;
	SkuDetails removeAdsDetails = null;
	SkuDetails comboDetails = null;
	SkuDetails allPacksDetails = null;
	SkuDetails pack1Details = null;
	SkuDetails pack2Details = null;
	SkuDetails pack3Details = null;
	SkuDetails pack4Details = null;
	SkuDetails pack5Details = null;
	/**
	 * The activity passed on first creation; later getInstance calls with another activity do not
	 * replace it.
	 */
	Activity activity;
	private Context appContext;
	IabHelper billingHelper;

	private BillingManager(final Activity activity) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		// The helper is built on the application context, so it does not hold the creating
		// activity.
		billingHelper = new IabHelper(this.appContext, buildPublicKey());
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	/**
	 * Clears every cached detail and the inventory first, so until the async answer arrives
	 * readers see null rather than old data. The query asks for details of the eight SKUs listed,
	 * and InventoryQueryListener fills the fields back in.
	 */
	public void refreshInventory(final InventoryCallback callback) {
		removeAdsDetails = null;
		comboDetails = null;
		allPacksDetails = null;
		pack1Details = null;
		pack2Details = null;
		pack3Details = null;
		pack4Details = null;
		pack5Details = null;
		inventory = null;
		final List<String> additionalSkuList = new ArrayList<String>();
		additionalSkuList.add("gloss_bg_pack_1");
		additionalSkuList.add("gloss_bg_pack_2");
		additionalSkuList.add("gloss_bg_pack_3");
		additionalSkuList.add("gloss_bg_pack_4");
		additionalSkuList.add("gloss_bg_pack_5");
		additionalSkuList.add("gloss_bg_all_packs");
		additionalSkuList.add("remove_ads");
		additionalSkuList.add("combo_remove_ads_gloss_bg_all_packs");
		// A failure to start the query is only printed; the cached fields then stay null and the
		// callback is never called.
		try {
			billingHelper.queryInventoryAsync(true, additionalSkuList, new InventoryQueryListener(this, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the singleton lazily from the first activity given; every later call returns that
	 * same instance unchanged.
	 */
	public static BillingManager getInstance(final Activity activity) {
		if (instance == null) {
			instance = new BillingManager(activity);
		}
		return instance;
	}

	/**
	 * XORs each char with the low 16 bits of mask; applying it twice with the same mask returns
	 * the input.
	 */
	static String xorDecode(final String input, final int mask) {
		final char[] res = input.toCharArray();
		for (int i = 0; i < res.length; i++) {
			res[i] ^= mask;
		}
		return String.valueOf(res);
	}

	// Joins the XOR-masked key parts with "/" separators
	static String buildPublicKey() {
		// Rebuilt on every call from seven decoded parts, with six separators between them.
		return new StringBuilder(keyPart1()).append("/").append(keyPart2()).append("/").append(keyPart3()).append("/")
				.append(keyPart4()).append("/").append(keyPart5()).append("/").append(keyPart6()).append("/")
				.append(keyPart7()).toString();
	}

	static String keyPart1() {
		return xorDecode("", 39);
	}

	static String keyPart2() {
		return xorDecode("", 39);
	}

	static String keyPart3() {
		return xorDecode("", 39);
	}

	static String keyPart4() {
		return xorDecode("", 39);
	}

	static String keyPart5() {
		return xorDecode("", 39);
	}

	static String keyPart6() {
		return xorDecode("", 39);
	}

	static String keyPart7() {
		return xorDecode("", 39);
	}

	/**
	 * Calls flagEndAsync on the helper first so an earlier async operation still flagged as
	 * running does not block the new flow. The calls go through the static instance rather than
	 * this, and all three purchase flows share request code 10001.
	 */
	public void purchaseRemoveAds(final Activity activity) {
		if (instance != null && instance.billingHelper != null) {
			instance.billingHelper.flagEndAsync();
		}
		com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Trying to purchase Remove Ads"));
		instance.billingHelper.launchPurchaseFlow(activity, "remove_ads", 10001,
				new RemoveAdsPurchaseListener(this, activity));
	}

	/**
	 * Same sequence as purchaseRemoveAds, for the all-packs SKU with AllPacksPurchaseListener.
	 */
	public void purchaseAllPacks(final Activity activity) {
		if (instance != null && instance.billingHelper != null) {
			instance.billingHelper.flagEndAsync();
		}
		com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Trying to purchase All Bg Packs"));
		instance.billingHelper.launchPurchaseFlow(activity, "gloss_bg_all_packs", 10001,
				new AllPacksPurchaseListener(this, activity));
	}

	/**
	 * Same sequence for the combo SKU; its listener grants both ad removal and all five packs.
	 */
	public void purchaseCombo(final Activity activity) {
		if (instance != null && instance.billingHelper != null) {
			instance.billingHelper.flagEndAsync();
		}
		com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Trying to purchase Combo Pack"));
		instance.billingHelper.launchPurchaseFlow(activity, "combo_remove_ads_gloss_bg_all_packs", 10001,
				new ComboPurchaseListener(this, activity));
	}

}
