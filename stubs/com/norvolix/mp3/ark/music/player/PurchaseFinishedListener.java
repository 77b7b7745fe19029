// Stand-in for the Google Play in-app billing helper's purchase callback.
package com.norvolix.mp3.ark.music.player;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
