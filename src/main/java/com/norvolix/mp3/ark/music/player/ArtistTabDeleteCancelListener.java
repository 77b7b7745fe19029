/*
 * No-button handler made by ArtistTabMenuListener; cancelling also dismisses the dialog, and no
 * track or list row is touched.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * Dismisses the confirmation dialog without deleting anything.
 */
class ArtistTabDeleteCancelListener implements DialogInterface.OnClickListener {
    final ArtistTabMenuListener menuListener;
    ArtistTabDeleteCancelListener (ArtistTabMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
