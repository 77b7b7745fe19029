/*
 * OkHttp request body for a resumed upload. Its length covers only the bytes from startPos on.
 * When written, it hands the sink's output stream to the owner's copyFromUri, which reads from
 * uri.
 */
package com.lanlazo.paprika.transfer.http;

import android.net.Uri;

import java.net.URL;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request body that streams the source uri from startPos to the end.
 */
final class UploadRequestBody extends RequestBody {

    final HttpDownloader owner;
    final MediaType mediaType;
    final long totalSize;
    final long startPos;
    /**
     * The source that is read; url is passed along to copyFromUri with it.
     */
    final Uri uri;
    final URL url;

    UploadRequestBody(HttpDownloader owner, MediaType contentType, long totalSize, long startPos, Uri uri, URL url) {
        super();
        this.owner = owner;
        // May be null, in which case OkHttp sends no Content-Type for this body.
        this.mediaType = contentType;
        this.totalSize = totalSize;
        this.startPos = startPos;
        this.uri = uri;
        this.url = url;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) {
        // copyFromUri closes the stream it is given once copying ends.
        owner.copyFromUri(uri, startPos, totalSize, url, sink.outputStream());
    }

    @Override
    public final long contentLength() {
        // The remaining byte count: totalSize 2000 and startPos 500 give 1500.
        return totalSize - startPos;
    }

    @Override
    public final MediaType contentType() {
        return mediaType;
    }
}
