/*
 * Handles the No button of the album delete confirmation dialog: it only cancels the dialog, so
 * nothing gets deleted.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class AlbumDeleteCancelListener implements DialogInterface.OnClickListener {

    final AlbumMenuListener menuListener;

    AlbumDeleteCancelListener(AlbumMenuListener x){ menuListener= x;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
