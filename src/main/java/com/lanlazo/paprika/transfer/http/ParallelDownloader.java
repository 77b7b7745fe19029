/*
 * Spreads the queued requests over a fixed thread pool, one DownloadTask each. It tracks the
 * HttpDownloader each task is using, so cancel and setSpeedLimit reach transfers in flight.
 * downloadAll blocks until the pool ends and then throws the first recorded error.
 */
package com.lanlazo.paprika.transfer.http;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs the queued requests on a pool of threadCount threads, at least one. The first failure
 * cancels every active transfer.
 */
public final class ParallelDownloader extends DownloadQueue {

    /**
     * A synchronized list because tasks add and remove entries on pool threads; iterating over it
     * still needs the explicit lock used below.
     */
    final List<HttpDownloader> activeDownloads;

    public ParallelDownloader(Context context) {
        super(context);
        activeDownloads = Collections.synchronizedList(new ArrayList<HttpDownloader>());
    }

    @Override
    public final void cancel() {
        super.cancel();
        synchronized (activeDownloads) {
            for (HttpDownloader downloader : activeDownloads) {
                downloader.cancel();
            }
        }
    }

    @Override
    protected final void downloadAll(int threadCount) throws IOException {

        final ExecutorService service = Executors.newFixedThreadPool(Math.max(threadCount, 1));
        final List<IOException> errors = new ArrayList<>();

        // After a cancel no further tasks are queued, and tasks already queued skip themselves.
        for (DownloadRequest request : requests) {
            if (cancelled.get()) break;
            service.execute(new DownloadTask(this, request, errors));
        }

        service.shutdown();
        // Waits in 10-second slices, 1800 times, so for at most 5 hours; an interrupt stops the
        // wait early.
        for (int i = 0; i < 1800; i ++) {
            try {
                if (service.awaitTermination(10, TimeUnit.SECONDS)) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        // Only the first recorded error is thrown; the rest are dropped.
        if (errors.size() > 0) {
            throw errors.get(0);
        }
    }

    @Override
    public final void setSpeedLimit(long speedLimit) {
        super.setSpeedLimit(speedLimit);
        synchronized (activeDownloads) {
            for (HttpDownloader downloader : activeDownloads) {
                downloader.setSpeedLimit(this.speedLimit);
            }
        }
    }
}
