/*
 * Sets the activity's endVisible flag and makes the end marker fully opaque.
 */
package com.norvolix.mp3.ark.music.player;

class EnableEndMarkerRunnable implements Runnable {

    final RingdroidEditActivity activity;

    EnableEndMarkerRunnable(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.endVisible = true;
        activity.endMarker.setAlpha(1.0f);
    }
}
