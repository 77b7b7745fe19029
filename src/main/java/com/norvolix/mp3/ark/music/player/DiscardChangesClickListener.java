/*
 * Asks for confirmation before leaving the edit screen. A click shows an alert dialog with the
 * confirm title and discard message. Its yes button finishes the activity through
 * ConfirmDiscardListener, and its no button only closes the dialog through CancelDiscardListener.
 */
package com.norvolix.mp3.ark.music.player;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DiscardChangesClickListener implements View.OnClickListener
{
    DiscardChangesClickListener( EditInfoActivity activity )
    {
        this.activity = activity;
    }


    @Override
    public void onClick( View view )
    {
        // The activity is the dialog's context, so the dialog is shown in that activity's window.
        AlertDialog.Builder editInfoDialog = new AlertDialog.Builder( activity );
        editInfoDialog.setTitle( R.string.confirm_text ).setMessage( R.string.discard_changes_message ).setPositiveButton(
                        android.R.string.yes, new ConfirmDiscardListener( this ) ).setNegativeButton(
                        android.R.string.no, new CancelDiscardListener( this ) ).setIcon(
                        android.R.drawable.ic_dialog_alert ).show();
    }


    final EditInfoActivity activity;
}
