/*
 * Decodes activity.filePath into activity.soundFile on a background thread and reports progress
 * through the given listener. The progress dialog is dismissed on both the failure and the success
 * path. On failure, the error text is shown through the handler.
 */
package com.norvolix.mp3.ark.music.player;

import com.norvolix.mp3.ark.music.player.soundfile.ProgressListener;
import com.norvolix.mp3.ark.music.player.soundfile.SoundFileLoader;

class SoundFileLoadThread extends Thread {

    final RingdroidEditActivity activity;
    final ProgressListener listener;

    SoundFileLoadThread(RingdroidEditActivity activity, ProgressListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        try {
            System.out.println("Thread run");
            activity.soundFile = SoundFileLoader.create(activity.filePath, listener);
            System.out.println("Created sound file " + activity.soundFile);
        } catch (final Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.handler.post(() -> activity.infoText.setText(e.toString())); // views only change on the UI thread
            return;
        }
        System.out.println("Thread done");
        activity.progressDialog.dismiss();
        // keepLoading is cleared by ProgressCancelListener. This check runs only after create has
        // returned. It picks between posting FinishOpenRunnable and finishing the activity.
        if (activity.keepLoading) {
            System.out.println("Finish opening " + activity.soundFile);
            Runnable runnable = new FinishOpenRunnable(this);
            activity.handler.post(runnable);
        } else {
            activity.finish();
        }
    }
}
