/*
 * Holds billing query results keyed by SKU, with product details in one raw map and owned
 * purchases in another, cast back to their types on read.
 */
package com.norvolix.mp3.ark.music.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map skuDetailsMap = new HashMap();
	Map purchaseMap = new HashMap();

	Inventory() {
	}

	public SkuDetails getSkuDetails(String sku) {
		return (SkuDetails) this.skuDetailsMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return this.purchaseMap.containsKey(sku);
	}

	public boolean hasSkuDetails(String sku) {
		return this.skuDetailsMap.containsKey(sku);
	}

	/**
	 * Returns the SKUs of owned purchases whose item type matches exactly, or an empty list when
	 * none match.
	 */
	List<String> getSkusByType(String itemType) {
		List list = new ArrayList();
		for (Object purchase : this.purchaseMap.values()) {
			if (((Purchase) purchase).getItemType().equals(itemType)) {
				list.add(((Purchase) purchase).getSku());
			}
		}
		return list;
	}

	void addSkuDetails(SkuDetails d) {
		// A second entry with the same SKU replaces the first, here and in addPurchase.
		this.skuDetailsMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		this.purchaseMap.put(p.getSku(), p);
	}
}
