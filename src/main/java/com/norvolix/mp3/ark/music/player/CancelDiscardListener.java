/*
 * Negative-button handler for the discard-changes dialog that does nothing, so the dialog simply
 * closes and the edit screen stays open.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class CancelDiscardListener implements android.content.DialogInterface.OnClickListener
{
    CancelDiscardListener( DiscardChangesClickListener discardChangesClickListener )
    {
        discardListener = discardChangesClickListener;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i )
    {
    }

    final DiscardChangesClickListener discardListener;
}
