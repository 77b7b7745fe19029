/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
