/*
 * Negative-button handler for BgsSelectionActivity's prompt. dismiss() closes the dialog without
 * firing a cancel listener.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * NO on the "no backgrounds owned" prompt: closes it and stays with the default background.
 */
class StoreNoListener implements DialogInterface.OnClickListener {
    final BgsSelectionActivity activity;

    StoreNoListener(BgsSelectionActivity bgsSelectionActivity) {
        activity = bgsSelectionActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
