// Stand-in for the Google Play in-app billing helper's inventory callback.
package com.norvolix.mp3.ark.music.player;

public interface QueryInventoryListener {
    void onInventoryQueried(IabResult result, Inventory inventory);
}
