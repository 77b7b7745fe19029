package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * Dismisses the confirmation dialog without deleting anything.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final ArtistMenuListener2 menuListener;
    CancelListener (ArtistMenuListener2 menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
