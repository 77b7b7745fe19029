// Stand-in for the Google Play in-app billing helper's product listing (SkuDetails); the callers
// read the currency code under three names.
package com.norvolix.mp3.ark.music.player;

public class SkuDetails {

    private final String sku;
    private final String itemType;
    private final String price;
    private final String currencyCode;

    SkuDetails(String sku, String itemType, String price, String currencyCode) {
        this.sku = sku;
        this.itemType = itemType;
        this.price = price;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrency() {
        return currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrency() {
        return currencyCode;
    }

    /**
     * Title and description both answer the SKU here; a store listing gives the product's own
     * title and description.
     */
    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return sku;
    }
}
