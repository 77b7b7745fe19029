/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

final class CancelDialogListener6 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
