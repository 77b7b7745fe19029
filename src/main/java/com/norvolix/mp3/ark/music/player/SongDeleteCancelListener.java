/*
 * Negative-button handler for the single-song delete confirmation built by SongMenuListener; the
 * owner is stored but not read here.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class SongDeleteCancelListener implements DialogInterface.OnClickListener {
    final SongMenuListener owner;

    SongDeleteCancelListener(SongMenuListener songmenulistener) {
        owner = songmenulistener;
    }

    /**
     * Only dismisses the dialog. The song and both track lists are left untouched.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
