/*
 * Positive-button handler for the discard-changes dialog: it finishes the EditInfoActivity held by
 * the DiscardChangesClickListener that built the dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class  ConfirmDiscardListener implements android.content.DialogInterface.OnClickListener
{
    ConfirmDiscardListener( DiscardChangesClickListener discardChangesClickListener )
    {
        discardListener = discardChangesClickListener;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i )
    {
        discardListener.activity.finish();
    }

    final DiscardChangesClickListener discardListener;
}
