/*
 * Handles the No button of the track delete confirmation dialog by cancelling the dialog, so
 * nothing is deleted.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class TrackDeleteCancelListener implements DialogInterface.OnClickListener {

    final TrackListMenuListener menuListener;
    TrackDeleteCancelListener(TrackListMenuListener x){
        menuListener= x;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
