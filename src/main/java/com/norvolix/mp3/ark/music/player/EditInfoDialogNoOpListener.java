/*
 * Dialog button handler whose click does nothing, leaving only the dialog's default dismissal.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class EditInfoDialogNoOpListener implements android.content.DialogInterface.OnClickListener
{
    EditInfoDialogNoOpListener( EditInfoActivity activity )
    {
        this.activity = activity;
    }


    @Override
    public void onClick( DialogInterface dialogInterface, int i )
    {
    }


    final EditInfoActivity activity;
}
