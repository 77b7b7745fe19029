// Stand-in for the Google Play in-app billing helper's setup callback.
package com.norvolix.mp3.ark.music.player;

public interface SetupFinishedListener {
    void onSetupFinished(IabResult result);
}
