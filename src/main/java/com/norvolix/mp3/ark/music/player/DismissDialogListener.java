/*
 * Dialog button handler, built with the artist action-mode callback, that cancels its dialog
 * whichever button is pressed.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ArtistActionModeCallback owner;

    DismissDialogListener(ArtistActionModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
