/*
 * Takes per-URL progress reports from a download queue and folds them into the owning task's
 * TransferFile and the session's saved progress. The URL is turned back into a file index through
 * the task's fileIndexByUrl, which transferFiles fills before it queues each file. An END report
 * that finds the file complete marks it completed and hands it to prepareFile. Each report then
 * becomes a transfer state that is dispatched to the task, and plain progress reports are
 * rate-limited.
 */
package com.lanlazo.paprika.transfer;

import com.lanlazo.paprika.transfer.session.TransferMode;
import com.lanlazo.paprika.transfer.session.TransferSession;
import com.lanlazo.paprika.transfer.http.ProgressEvent;
import com.lanlazo.paprika.transfer.http.ProgressListener;

import java.io.FileNotFoundException;
import java.net.URL;

public final class TransferProgressListener implements ProgressListener
{
	final TransferTask owner;
    /**
     * Time in milliseconds of the last dispatch; it limits PROGRESS dispatches to one per 100 ms.
     */
    private long lastUpdate;
    private TransferSession session;
    
    protected TransferProgressListener(TransferTask owner, TransferSession session)
    {
    	this.owner = owner;
        this.lastUpdate = 0;
        this.session = session;
    }

    @Override
    public final void onProgress(URL url, long startOffset, long totalSize, int status) throws FileNotFoundException {

        int fileIndex;

        synchronized (this.owner.fileIndexByUrl) {
            Integer i = (Integer)this.owner.fileIndexByUrl.get(url);
            // Reports for a URL that transferFiles never registered are ignored.
            if (i == null) return;
            fileIndex = i.intValue();
        }

        TransferFile file = this.owner.files[fileIndex];
        if (file == null) return;

        // Only an unknown size is filled in; a known size is never overwritten.
        if (file.getSize() < 0 && totalSize >= 0) {
            file.size = totalSize;
        }

        file.addProgress(startOffset);

        // Save progress.
        if (this.session.progress != null && fileIndex < this.session.progress.length) {
            // Saved progress lets transferFiles skip this file on a later attempt. Like the file's
            // own progress, it keeps the largest offset, whatever order reports arrive in.
            this.session.progress[fileIndex] = Math.max(this.session.progress[fileIndex], startOffset);
        }

        // After completion, reports still update the progress above but dispatch nothing.
        if (file.completed) return;

        int state;

        // An END report for an incomplete file leaves completed false, so it is dispatched below
        // as TRANSFERRING_PAUSE.
        if (status == ProgressEvent.END)  {
            if (file.isComplete()) {
                file.completed = true;
                this.owner.prepareFile(file);
            }
        }

        // START gives TRANSFERRING_START_NEW_FILE the first time and TRANSFERRING_RESUME after
        // that; END gives TRANSFERRING_END_FILE or TRANSFERRING_PAUSE; anything else gives the
        // session mode's state.
        if (status == ProgressEvent.START)
            state = !file.started ? 25604 : 25606;
        else if (status == ProgressEvent.END)
            state = file.completed ? 25605 : 25607;
        else {
            if (this.session.mode == TransferMode.ACTIVE) state = 25601;
            else if (this.session.mode == TransferMode.PASSIVE) state = 25602;
            else state = 25603;
        }

        if (status == ProgressEvent.START) file.started = true;

        long now = System.currentTimeMillis();

        // Files of unknown size update their counters but never dispatch a state.
        if (file.getSize() == -1) return;

        // A PROGRESS report 60 ms after the last dispatch is dropped; START and END reports always
        // pass.
        if (status == ProgressEvent.PROGRESS && (this.owner.hasPendingMessages() || now - this.lastUpdate < 100)) return;

        this.owner.dispatchState(100, state, file);
        this.lastUpdate = now;
    }
}
