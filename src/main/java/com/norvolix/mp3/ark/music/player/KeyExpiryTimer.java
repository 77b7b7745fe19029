/*
 * Counts down to the share key's expiry and, on each tick, writes the remaining time formatted by
 * MusicUtils.formatDuration into the controller's expiry label.
 */
package com.norvolix.mp3.ark.music.player;

import android.os.CountDownTimer;

class KeyExpiryTimer extends CountDownTimer
{
    final SendCallback owner;

    KeyExpiryTimer(SendCallback sendcallback, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        owner = sendcallback;
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onTick(long l)
    {
        String s = MusicUtils.formatDuration(l);
        // A tick is dropped while either the key view or the label is null.
        if(owner.owner.keyView != null && owner.owner.expiryText != null)
            owner.owner.expiryText.setText(s);
    }
}
