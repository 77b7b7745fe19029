/*
 * Cancels whichever transfer the controller marks as running and confirms with a short toast.
 * Sending is checked first, so when both flags are set only the send is cancelled, and with
 * neither set a tap does nothing.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;
import android.widget.Toast;

class CancelTransferClickListener
    implements android.view.View.OnClickListener
{
    final PiPowerShareController owner;

    CancelTransferClickListener(PiPowerShareController shareController)
    {
        owner = shareController;
    }

    @Override
    public void onClick(View view)
    {
        if(owner.sending)
        {
            owner.sendTask.cancel();
            Toast.makeText(owner.context, R.string.sending_cancelled, Toast.LENGTH_SHORT).show();
        } else
        if(owner.receiving)
        {
            owner.receiveTask.cancel();
            Toast.makeText(owner.context, R.string.receiving_cancelled, Toast.LENGTH_SHORT).show();
        }
    }
}
