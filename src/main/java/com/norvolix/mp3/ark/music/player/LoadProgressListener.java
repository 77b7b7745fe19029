/*
 * Moves the load dialog's bar forward and returns keepLoading, so a cancel stops the loader.
 */
package com.norvolix.mp3.ark.music.player;

import com.norvolix.mp3.ark.music.player.soundfile.ProgressListener;

class LoadProgressListener implements ProgressListener {

    final RingdroidEditActivity activity;

    LoadProgressListener(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        // Updates no more than once per 100 ms. For example, calls 50 ms and 120 ms after the last
        // update redraw only at 120.
        if (now - activity.lastProgressTime <= 100)
            return activity.keepLoading;
        activity.lastProgressTime = now;

        activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * fractionComplete));

        return activity.keepLoading;
    }
}
