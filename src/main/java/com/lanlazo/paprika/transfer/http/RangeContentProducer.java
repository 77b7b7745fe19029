/*
 * Writes the response body for a GET when HttpCore sends the entity, delegating to the session's
 * copyFromUri from rangeStart. The URL is marked finished on every call, whether the copy
 * succeeded or not.
 */
package com.lanlazo.paprika.transfer.http;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import org.apache.http.entity.ContentProducer;

final class RangeContentProducer implements ContentProducer {
    final Uri uri;
    final long rangeStart;
    final long totalLength;
    final FileRequestHandler handler;
    final URL url;

    RangeContentProducer(FileRequestHandler fileReqHandler, Uri uri, long rangeStart, long totalLength, URL requestUrl) {
        this.handler = fileReqHandler;
        this.uri = uri;
        this.rangeStart = rangeStart;
        this.totalLength = totalLength;
        this.url = requestUrl;
    }

    public final void writeTo(OutputStream stream) {
        try {
            this.handler.server.copyFromUri(this.uri, this.rangeStart, this.totalLength, this.url, stream);
        } catch (Exception e) {
            // Any exception cancels the whole session instead of propagating out of writeTo.
            this.handler.server.cancel();
        } finally {
            this.handler.server.finishedUrls.add(this.url);
        }
    }
}
