package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class DialogCancelListener2 implements android.content.DialogInterface.OnClickListener {
    final AlbumMenuItemListener menuListener;

    DialogCancelListener2(AlbumMenuItemListener albumMenuItemListener) {
        this.menuListener = albumMenuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only closes the dialog; no album, row or file is touched.
        dialogInterface.cancel();
    }
}
