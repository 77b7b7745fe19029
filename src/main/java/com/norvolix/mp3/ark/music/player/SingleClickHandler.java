/*
 * Handles the delayed message for a single headset click. It toggles between play and pause when
 * double-click mode is off and headset control is enabled.
 */
package com.norvolix.mp3.ark.music.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

//Single click headset button
class SingleClickHandler extends Handler
{
    final NotificationBroadcast broadcast;

    SingleClickHandler(NotificationBroadcast broadcast)
    {
        this.broadcast = broadcast;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(!AppSettings.doubleClickMode && !AppSettings.headsetDisabled) {
            if (PlayHelperFunctions.isPlaying)
                PlayHelperFunctions.pause();
            else
                PlayHelperFunctions.play();
            Log.d("PIPLAYER","HEADSETHOOK: Single Click");
            // The notification is refreshed after the toggle so its play or pause control shows
            // the new state.
            PlayHelperFunctions.refreshNotification();
        }
    }
}
