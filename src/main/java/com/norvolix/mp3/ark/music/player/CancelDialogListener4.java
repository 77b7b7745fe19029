package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class CancelDialogListener4 implements DialogInterface.OnClickListener {

    final SaveAsClickListener owner;

    CancelDialogListener4(SaveAsClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the title dialog without saving.
        dialog.cancel();
    }
}
