/*
 * Turns receive-task events into controller state and UI. A PREPARING event with state 2574 sets
 * up the notification and records the incoming files' paths. Type 100 events drive the progress
 * dialog, the notification and the status rows. ERROR stores a message text and clears the
 * receiving flag. FINISHED closes the dialog, reports the result and starts a media scan of the
 * recorded paths. An errorMessage stored by an ERROR event is appended to a later FINISHED error
 * message.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.lanlazo.paprika.transfer.BaseTask;
import com.lanlazo.paprika.transfer.TransferFile;
import com.lanlazo.paprika.transfer.StateListener;

/**
 * Reacts to receive events with the same types as SendCallback. On the final result it also
 * starts a media scan of the received files.
 */
class ReceiveCallback implements StateListener
{
    final PiPowerShareController owner;

    ReceiveCallback(PiPowerShareController shareController)
    {
        owner = shareController;
    }

    @Override
    public void onStateChanged(int type, int state, Object data)
    {
        if(type == BaseTask.PREPARING)
        {
            if(state == 2574)
            {
                owner.initNotification();
                // pendingPaths is emptied first so that paths from an earlier receive are not
                // scanned again.
                if(owner.pendingPaths != null)
                    owner.pendingPaths.clear();
                TransferFile transfers[] = (TransferFile[]) data;
                for(TransferFile file : transfers)
                {
                    // Only the path part of each file's URI is kept, because scanFile takes file
                    // paths.
                    owner.pendingPaths.add(file.getUri().getPath());
                }
                com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Pi Power Share - Receive start"));
            }
        } else
        if(type == 100)
        {
            TransferFile file = (TransferFile) data;
            if(file != null)
            {
                if(owner.progressDialog != null && owner.progressDialog.isShowing())
                    owner.progressDialog.dismiss();
                owner.showProgress("Receiving...", file.getUri().getLastPathSegment(), (int)file.getSize(), (int)file.getBytesTransferred());
                owner.showNotification("Receiving...", file.getUri().getLastPathSegment(), (int)file.getSize(), (int)file.getBytesTransferred(), false);
                // The first event adds an IN PROGRESS row. A changed name marks the previous row
                // SUCCESS through updateStatus and appends a new row, and a repeated name only
                // reassigns currentFileName. Example: events for a.mp3, a.mp3, b.mp3 leave rows
                // a.mp3 SUCCESS and b.mp3 IN PROGRESS.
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
            String message = null;
            String status = null;
            switch(state)
            {
            case BaseTask.FINISHED_SUCCESS: 
                message = "Receive complete";
                status = "SUCCESS";
                Toast.makeText(owner.context, R.string.update_might_take_time_toast, Toast.LENGTH_LONG).show();
                break;

            case BaseTask.FINISHED_CANCEL: 
                message = "Receive cancelled";
                status = "CANCELLED";
                break;

            case BaseTask.FINISHED_ERROR: 
                message = "Receive error";
                if(owner.errorMessage != null)
                    message = message + " - " + owner.errorMessage;
                status = "FAILED";
                break;
            }
            if(owner.progressDialog != null && owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();
            // A new scanner connection is made on every FINISHED result, cancel and error
            // included, so the paths recorded at the start are scanned in each case.
            owner.scannerConnection = new MediaScannerConnection(owner.context, new MediaScanClient(this));
            owner.scannerConnection.connect();
            // For a state other than the three listed, message and status stay null and are passed
            // on as they are.
            owner.onTransferFinished(message);
            owner.showNotification("Pi Power Share", message, 0, 0, false);
            // The last row is updated only when at least one row exists, so updateStatus never
            // runs on an empty list.
            if(owner.statusItems.size() != 0)
            {
                owner.updateStatus(status);
                if(owner.statusAdapter != null)
                    owner.statusAdapter.notifyDataSetChanged();
            }
            owner.receiving = false;
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Pi Power Share - " + message));
        } else
        if(type == BaseTask.ERROR)
        {
            // Codes other than the three listed leave the previous errorMessage in place.
            switch(state)
            {
            case 532: 
                owner.errorMessage = "Invalid Key";
                break;

            case 533: 
                owner.errorMessage = "Invalid download path";
                break;

            case 553: 
                owner.errorMessage = "Network or server error. Please try again later.";
                break;
            }
            if(owner.progressDialog != null && owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();
            owner.receiving = false;
        }
    }
}
