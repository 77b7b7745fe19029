/*
 * Runs one DownloadRequest on a fresh HttpDownloader that copies the parent's listener and speed
 * limit. The downloader sits in the parent's activeDownloads while it works, so a cancel or speed
 * change on the parent reaches it.
 */
package com.lanlazo.paprika.transfer.http;

import java.io.IOException;
import java.util.List;

final class DownloadTask implements Runnable {

    final ParallelDownloader downloader;
    final DownloadRequest request;
    final List<IOException> errors;

    DownloadTask(ParallelDownloader downloader, DownloadRequest request, List<IOException> errors) {
        this.downloader = downloader;
        this.request = request;
        this.errors = errors;
    }

    @Override
    public final void run() {
        // Tasks still waiting in the pool when a cancel happens return here without connecting.
        if (!downloader.cancelled.get()) {
            try {
                HttpDownloader httpDownloader = new HttpDownloader(downloader.context);
                httpDownloader.setListener(downloader.listener);
                httpDownloader.setSpeedLimit(downloader.speedLimit);
                downloader.activeDownloads.add(httpDownloader);
                try {
                    if (request.ranged) {
                        httpDownloader.uploadFrom(request.uri, request.offset, request.totalSize, request.lastModified, request.url);
                    } else {
                        httpDownloader.downloadFrom(request.url, request.uri, request.offset);
                    }
                } finally {
                    downloader.activeDownloads.remove(httpDownloader);
                }
            } catch (IOException e) {
                // Any IOException, ResponseCodeException included, first cancels the parent, and
                // with it every other active transfer, and is then recorded.
                downloader.cancel();
                errors.add(e);
            }
        }
    }
}
