/*
 * Negative-button handler of the save-as title dialog; it only cancels, and the stored owner is
 * never read here.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class SaveAsCancelListener implements DialogInterface.OnClickListener {

    final SaveAsClickListener owner;

    SaveAsCancelListener(SaveAsClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the title dialog without saving.
        dialog.cancel();
    }
}
