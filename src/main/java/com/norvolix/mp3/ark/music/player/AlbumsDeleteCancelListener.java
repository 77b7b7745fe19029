/*
 * Button handler for a delete dialog built with an AlbumActionModeCallback; its click cancels the
 * dialog, so no deletion runs from it.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * Both buttons wired to this only cancel the dialog, which also runs any cancel listener set on
 * it.
 */
class AlbumsDeleteCancelListener implements DialogInterface.OnClickListener {
    final AlbumActionModeCallback owner;

    AlbumsDeleteCancelListener(AlbumActionModeCallback owner){
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
