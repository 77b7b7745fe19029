/*
 * OK-button handler for the changelog dialog that only dismisses the dialog it is attached to.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class ChangeLogOkListener implements DialogInterface.OnClickListener {

    final ChangeLogDialogFragment frag;

    ChangeLogOkListener(final ChangeLogDialogFragment f){
        frag = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
