/*
 * Closes the track delete confirmation dialog for the negative button; the stored menu listener is
 * not used here.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class TrackCancelListener implements DialogInterface.OnClickListener
{
    final SearchTrackMenuListener menuListener;

    TrackCancelListener(SearchTrackMenuListener menuListener)
    {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
