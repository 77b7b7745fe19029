/*
 * Sets the activity's startVisible flag and makes the start marker fully opaque.
 */
package com.norvolix.mp3.ark.music.player;

class EnableStartMarkerRunnable implements Runnable {

    final RingdroidEditActivity activity;

    EnableStartMarkerRunnable(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startVisible = true;
        activity.startMarker.setAlpha(1.0f);
    }
}
