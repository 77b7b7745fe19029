/*
 * Cancels the dialog it is attached to when a button is pressed, which also fires any cancel
 * listener set on that dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class CancelPresetDialogListener implements android.content.DialogInterface.OnClickListener
{

    CancelPresetDialogListener( EqualizerSettings equalizersettings )
    {
        settings = equalizersettings;
    }

    @Override
    public void onClick( DialogInterface dialog, int button )
    {
        dialog.cancel();
    }

    final EqualizerSettings settings;
}
