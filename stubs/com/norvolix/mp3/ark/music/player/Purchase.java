// Stand-in for the Google Play in-app billing helper's owned item (Purchase).
package com.norvolix.mp3.ark.music.player;

public class Purchase {

    private final String sku;
    private final String itemType;

    /**
     * Only SKU and item type are kept; a store purchase also carries an order id, a token and a
     * signature.
     */
    Purchase(String sku, String itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }
}
