/*
 * Holds one queued transfer for DownloadTask. ranged marks requests built by the six-argument
 * constructor, which DownloadTask sends through uploadFrom; the others go through downloadFrom.
 */
package com.lanlazo.paprika.transfer.http;

import android.net.Uri;

import java.net.URL;

public final class DownloadRequest {

    final DownloadQueue owner;
    boolean ranged;
    long totalSize;
    URL url;
    Uri uri;
    long offset;
    long lastModified;

    /**
     * totalSize and lastModified stay 0 here; only the ranged constructor sets them.
     */
    public DownloadRequest(DownloadQueue owner, URL url, Uri uri, long offset) {
        this.owner = owner;
        this.ranged = false;
        this.url = url;
        this.uri = uri;
        this.offset = offset;
    }

    public DownloadRequest(DownloadQueue owner, URL url, Uri uri, long offset, long totalSize, long lastModified) {
        this.owner = owner;
        this.ranged = true;
        this.url = url;
        this.uri = uri;
        this.offset = offset;
        this.totalSize = totalSize;
        this.lastModified = lastModified;
    }

}
