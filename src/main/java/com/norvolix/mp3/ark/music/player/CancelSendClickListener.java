/*
 * Cancels a pending send from the key screen: it cancels the send task, stops and clears the key
 * countdown, resets the sending flag and returns the controller to the receive screen.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class CancelSendClickListener
    implements android.view.View.OnClickListener
{
    final PiPowerShareController owner;

    CancelSendClickListener(PiPowerShareController shareController)
    {
        owner = shareController;
    }

    @Override
    public void onClick(View view)
    {
        owner.sendTask.cancel();
        if(owner.expiryTimer != null)
        {
            owner.expiryTimer.cancel();
            owner.expiryTimer = null;
        }
        owner.sending = false;
        owner.showReceiveScreen();
    }
}
