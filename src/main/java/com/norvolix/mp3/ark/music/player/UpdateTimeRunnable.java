/*
 * Copies startPos and endPos into the time fields as formatted text and reschedules itself through
 * the handler.
 */
package com.norvolix.mp3.ark.music.player;

class UpdateTimeRunnable implements Runnable {

    final RingdroidEditActivity activity;

    UpdateTimeRunnable(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Fields with focus are skipped so the user's typing is not overwritten. The lastDisplayed
        // values keep unchanged text from being set again.
        if (activity.startPos != activity.lastDisplayedStartPos && !activity.startText.hasFocus()) {
            activity.startText.setText(activity.formatTime(activity.startPos));
            activity.lastDisplayedStartPos = activity.startPos;
        }
        if (activity.endPos != activity.lastDisplayedEndPos &&
                !activity.endText.hasFocus()) {
            activity.endText.setText(activity.formatTime(activity.endPos));
            activity.lastDisplayedEndPos = activity.endPos;
        }
        // Each run schedules activity.timerRunnable on the handler 100 ms later.
        activity.handler.postDelayed(activity.timerRunnable, 100);
    }

}
