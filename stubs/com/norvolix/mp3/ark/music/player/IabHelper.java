// Stand-in for the Google Play in-app billing helper (IabHelper) and the store behind it: no store
// is reached and nothing can be paid. Setup succeeds, the inventory lists every SKU asked for with
// a price and none owned, and a purchase ends unpaid. Only a test's own call to setOwnedForTest
// marks SKUs as owned.
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String PRICE = "0.99";
    static final String CURRENCY = "USD";

    private static final Set<String> ownedForTest = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Neither the context nor the key is kept, unlike Google's helper, which binds the billing
     * service with the context and checks purchase signatures against the key.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the SKUs the store answers as owned from now on (none when called without any). */
    static void setOwnedForTest(String... skus) {
        ownedForTest.clear();
        ownedForTest.addAll(Arrays.asList(skus));
    }

    public void startSetup(final SetupFinishedListener listener) {
        mainHandler.post(() -> listener.onSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryListener listener) {
        final Inventory inventory = new Inventory();
        for (String sku : moreSkus) {
            if (querySkuDetails) {
                inventory.addSkuDetails(new SkuDetails(sku, ITEM_TYPE_INAPP, PRICE, CURRENCY));
            }
            if (ownedForTest.contains(sku)) {
                inventory.addPurchase(new Purchase(sku, ITEM_TYPE_INAPP));
            }
        }
        mainHandler.post(() -> listener.onInventoryQueried(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
    }

    /**
     * No store screen is started and the listener always gets a null Purchase, unlike Google's
     * helper, which launches the purchase intent and answers through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final PurchaseFinishedListener listener) {
        final IabResult result = ownedForTest.contains(sku)
                ? new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned")
                : new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid: no store here");
        mainHandler.post(() -> listener.onPurchaseFinished(result, null));
    }

    /** No purchase flow starts an activity here, so no result is this helper's to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Ends a pending async operation before a new one; no operation here is left pending. */
    public void flagEndAsync() {
    }
}
