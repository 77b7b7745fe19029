/*
 * Finishes the given EditInfoActivity when any button of the attached dialog is pressed; the
 * button index is ignored.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class EditInfoDialogFinishListener implements android.content.DialogInterface.OnClickListener
{
    EditInfoDialogFinishListener( EditInfoActivity activity )
    {
        this.activity = activity;
    }


    @Override
    public void onClick( DialogInterface dialogInterface, int i )
    {
        activity.finish();
    }


    final EditInfoActivity activity;
}
