/*
 * Collects transfer requests and runs them as one batch. uploadFrom and downloadFrom only queue a
 * DownloadRequest, and nothing moves until start hands the list to a subclass's downloadAll. start
 * always empties the queue afterwards, so a queue can be filled and started again.
 */
package com.lanlazo.paprika.transfer.http;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class DownloadQueue extends TransferBase {

    protected final List<DownloadRequest> requests;

    public DownloadQueue(Context context) {
        super(context);
        requests = new ArrayList<>();
    }

    @Override
    public final void uploadFrom(final Uri uri, final long startPos, final long totalSize, final long lastModified, final URL url) {
        requests.add(new DownloadRequest(this, url, uri, startPos, totalSize, lastModified));
    }

    @Override
    public final void downloadFrom(final URL url, final Uri uri, final long startPos) {
        requests.add(new DownloadRequest(this, url, uri, startPos));
    }

    public final void start(int threadCount) throws IOException {
        try {
            downloadAll(threadCount);
        } finally {
            // Cleared in finally, so a failed batch does not resend its requests on the next
            // start.
            synchronized (requests) {
                requests.clear();
            }
        }
    }

    protected abstract void downloadAll(int threadCount) throws IOException;
}
