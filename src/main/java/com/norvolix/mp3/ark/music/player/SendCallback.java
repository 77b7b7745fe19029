/*
 * Turns send-task events into controller state and UI. When the key arrives it shows the key
 * screen and notification, formats the expiry time and starts a KeyExpiryTimer. Progress events
 * stop that timer and update the dialog, the notification and the status rows. ERROR stores a
 * message, stops the timer and clears sending, and FINISHED reports the result. The controller
 * fields shareKey, expiresAt, expiryTimer and sending set here are read by ShareKeyClickListener,
 * KeyExpiryTimer and the cancel listeners.
 */
package com.norvolix.mp3.ark.music.player;

import com.lanlazo.paprika.transfer.BaseTask;
import com.lanlazo.paprika.transfer.TransferFile;
import com.lanlazo.paprika.transfer.StateListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reacts to send events: type picks the branch (PREPARING key issued, 100 progress, FINISHED final
 * result, ERROR error) and state carries the detail code.
 */
class SendCallback implements StateListener
{
    final PiPowerShareController owner;

    SendCallback(PiPowerShareController shareController)
    {
        owner = shareController;
    }

    @Override
    public void onStateChanged(int type, int state, Object data)
    {
        // statusCode records the latest type. The key branch overwrites it with state, so after a
        // key arrives it is 2571.
        owner.statusCode = type;
        if(type == BaseTask.PREPARING)
        {
            if(state == 2571)
            {
                owner.statusCode = state;
                owner.shareKey = (String)data;
                // A null key skips the key screen, the notification and the expiry text.
                if(owner.shareKey != null)
                {
                    if(owner.progressDialog != null)
                        owner.progressDialog.dismiss();
                    owner.showKeyScreen();
                    owner.initNotification();
                    // The value from getData(259) is multiplied by 1000, so it is treated as seconds
                    // since the epoch. expiresAt becomes a bare local time such as "3:05 PM".
                    Date date = new Date(((Long)owner.sendTask.getData(259)).longValue() * 1000L);
                    owner.expiresAt = new SimpleDateFormat("h:mm a").format(date);
                    owner.showNotification(owner.shareKey + " - Pi Power Share Key", String.format("Expires at: %s", owner.expiresAt), 0, 0, true);
                    com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Pi Power Share - Send start"));
                }
                // The remaining time is the expiry in milliseconds minus now. For example, an
                // expiry 600 s away gives about 600000, so the timer ticks every 100 ms for about
                // ten minutes.
                long l = (((Long)owner.sendTask.getData(259)).longValue() * 1000L) - System.currentTimeMillis();
                // The timer is kept on the controller so that the progress, FINISHED and ERROR
                // branches and CancelSendClickListener can cancel it.
                owner.expiryTimer = new KeyExpiryTimer(this, l, 100L);
                owner.expiryTimer.start();
            }
        } else
        if(type == 100)
        {
            TransferFile file = (TransferFile) data;
            if(file != null)
            {
                if(owner.progressDialog != null && owner.progressDialog.isShowing())
                    owner.progressDialog.dismiss();
                // The first progress event stops the key countdown, so the expiry label stops
                // changing once the transfer begins.
                if(owner.expiryTimer != null)
                {
                    owner.expiryTimer.cancel();
                    owner.expiryTimer = null;
                }
                owner.showProgress("Sending...", file.getUri().getLastPathSegment(), (int)file.getSize(), (int)file.getBytesTransferred());
                owner.showNotification("Sending...", file.getUri().getLastPathSegment(), (int)file.getSize(), (int)file.getBytesTransferred(), false);
                // Rows follow the file name. A changed name marks the previous row SUCCESS and
                // appends an IN PROGRESS row, and a repeated name only reassigns currentFileName.
                // Example: x.mp3, x.mp3, y.mp3 leaves x.mp3 SUCCESS and y.mp3 IN PROGRESS.
                if(owner.currentFileName == null && owner.statusItems.size() == 0)
                {
                    owner.currentFileName = file.getUri().getLastPathSegment();
                    owner.statusItems.add(new ShareItem(owner.currentFileName, "IN PROGRESS"));
                    if(owner.statusAdapter != null)
                        owner.statusAdapter.notifyDataSetChanged();
                } else
                if(!owner.currentFileName.equals(file.getUri().getLastPathSegment()))
                {
                    owner.updateStatus("SUCCESS");
                    owner.currentFileName = file.getUri().getLastPathSegment();
                    owner.statusItems.add(new ShareItem(owner.currentFileName, "IN PROGRESS"));
                    if(owner.statusAdapter != null)
                        owner.statusAdapter.notifyDataSetChanged();
                } else
                {
                    owner.currentFileName = file.getUri().getLastPathSegment();
                }
            }
        } else
        if(type == BaseTask.FINISHED)
        {
            String status = null;
            String message;
            switch(state)
            {
            case BaseTask.FINISHED_SUCCESS: 
                message = "Send complete";
                status = "SUCCESS";
                break;

            case BaseTask.FINISHED_CANCEL: 
                message = "Send cancelled";
                status = "CANCELLED";
                break;

            case BaseTask.FINISHED_ERROR: 
                message = "Send error";
                // The detail text comes from an earlier ERROR event.
                if(owner.errorMessage != null)
                    message = message + " - " + owner.errorMessage;
                status = "FAILED";
                break;

            // Any other state leaves message and status null, and both are passed on unchanged.
            default:
                message = null;
                break;
            }
            if(owner.progressDialog != null && owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();
            // The timer is cancelled for every result so that no tick writes to the key label
            // after the transfer ends.
            if(owner.expiryTimer != null)
            {
                owner.expiryTimer.cancel();
                owner.expiryTimer = null;
            }
            owner.onTransferFinished(message);
            owner.showNotification("Pi Power Share", message, 0, 0, false);
            if(owner.statusItems.size() != 0)
            {
                owner.updateStatus(status);
                if(owner.statusAdapter != null)
                    owner.statusAdapter.notifyDataSetChanged();
            }
            // Once sending is false, CancelTransferClickListener falls through to the receive
            // check.
            owner.sending = false;
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Pi Power Share - " + message));
        } else
        if(type == BaseTask.ERROR)
        {
            // Codes other than 532 and 553 leave the previous errorMessage in place.
            switch(state)
            {
            case 532: 
                owner.errorMessage = "Key time out";
                break;

            case 553: 
                owner.errorMessage = "Network or Server error. Please try again later.";
                break;
            }
            if(owner.progressDialog != null && owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();
            if(owner.expiryTimer != null)
            {
                owner.expiryTimer.cancel();
                owner.expiryTimer = null;
            }
            owner.sending = false;
        }
    }
}
