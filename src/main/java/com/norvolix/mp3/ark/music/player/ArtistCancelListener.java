/*
 * Closes the artist delete confirmation dialog when its negative button is pressed; the stored
 * menu listener is not read here.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class ArtistCancelListener implements DialogInterface.OnClickListener
{
    final ArtistMenuListener menuListener;

    ArtistCancelListener(ArtistMenuListener menuListener)
    {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
