/*
 * Handles the delayed message for a headset double click. It skips to the next track only when
 * double-click mode is on and headset control is not disabled.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

//Double click headset button
class DoubleClickHandler extends Handler
{
    final NotificationBroadcast broadcast;
    final Context context;

    DoubleClickHandler(NotificationBroadcast broadcast, Context context)
    {
        this.broadcast = broadcast;
        this.context = context;
    }
    @Override
    public void handleMessage(Message msg)
    {
        // SingleClickHandler checks the opposite mode, so a message acts in at most one of the two
        // handlers.
        if(AppSettings.doubleClickMode && !AppSettings.headsetDisabled) {
            PlayHelperFunctions.skipToNext(context);
            Log.d("PIPLAYER","HEADSETHOOK: Double Click");
        }
    }
}
