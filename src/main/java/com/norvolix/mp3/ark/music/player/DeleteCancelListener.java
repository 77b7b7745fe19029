/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed, and
 * does nothing else with the click.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final AlbumPopupMenuListener owner;

    DeleteCancelListener(AlbumPopupMenuListener own){
        owner=own;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
