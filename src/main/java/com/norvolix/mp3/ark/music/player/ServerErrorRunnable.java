/*
 * Dismisses StoreMainActivity's progress dialog and shows a long toast saying the server could not
 * be reached.
 */
package com.norvolix.mp3.ark.music.player;

import android.widget.Toast;

class ServerErrorRunnable implements Runnable {
    final StoreMainActivity activity;

    ServerErrorRunnable(StoreMainActivity storeActivity) {
        activity = storeActivity;
    }

    public void run() {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Sorry, Could not reach the server. Please try again later.", Toast.LENGTH_LONG).show();
    }
}
