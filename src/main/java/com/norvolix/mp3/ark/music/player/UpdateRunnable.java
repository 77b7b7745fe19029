/*
 * Calls updateDisplay on the activity, so a redraw can be posted to a handler.
 */
package com.norvolix.mp3.ark.music.player;

class UpdateRunnable implements Runnable {

    final RingdroidEditActivity activity;

    UpdateRunnable(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateDisplay();
    }
}
