/*
 * Dialog button handler that ignores which button was pressed and cancels the dialog, which also
 * runs any cancel listener set on that dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class AlbumItemDeleteCancelListener implements android.content.DialogInterface.OnClickListener {
    final AlbumMenuItemListener menuListener;

    AlbumItemDeleteCancelListener(AlbumMenuItemListener albumMenuItemListener) {
        this.menuListener = albumMenuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only closes the dialog; no album, row or file is touched.
        dialogInterface.cancel();
    }
}
