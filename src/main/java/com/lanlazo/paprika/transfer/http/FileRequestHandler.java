/*
 * Answers GET and PUT requests for files that a running HttpFileServer session has registered. The
 * request URI is looked up in the static pendingPaths map to find the session. The matching
 * unfinished DownloadRequest is then found under a lock on its requests list. GET streams the file
 * lazily through RangeContentProducer, honouring a "bytes=N-" start offset. PUT writes the
 * uploaded body into the request's Uri, honouring a Content-Range start, and then applies the
 * client's Last-Modified time. Both paths add the URL to finishedUrls, which is what the session's
 * wait loop counts.
 */
package com.lanlazo.paprika.transfer.http;

import android.net.Uri;
import android.util.Log;

import com.lanlazo.paprika.transfer.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

final class FileRequestHandler implements HttpRequestHandler {
    /**
     * Set in handle once a pending path matches; ConnectionRunnable and RangeContentProducer read
     * it afterwards, and it stays null for unmatched paths.
     */
    HttpFileServer server;
    private Socket socket;

    FileRequestHandler(Socket socket) {
        this.socket = socket;
    }

    public final void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
        DownloadRequest downloadRequest = null;
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        if (method.equals("GET") || method.equals("PUT")) {
            String httpPath = request.getRequestLine().getUri();

            // Keys are the path plus "?query" as built in downloadAll, so the raw request URI must
            // match that string exactly.
            this.server = (HttpFileServer) HttpFileServer.pendingPaths.get(httpPath);
            if (this.server == null) {
                Log.e(getClass().getName(), "Not Found (No http): " + httpPath);
                response.setStatusCode(404);
                return;
            }
            // The entry is consumed here, so a second request for the same path gets a 404 at the
            // lookup above.
            HttpFileServer.pendingPaths.remove(httpPath);

            synchronized (this.server.requests) {
                Iterator it = this.server.requests.iterator();
                while (it.hasNext()) {
                    DownloadRequest item = (DownloadRequest) it.next();
                    String path = item.url.getPath();
                    if (item.url.getQuery() != null) {
                        path = path + "?" + item.url.getQuery();
                    }
                    // Items already in finishedUrls are skipped, so each URL is served once per
                    // session.
                    if (path.equals(httpPath) && this.server.finishedUrls.indexOf(item.url) == -1) {
                        downloadRequest = item;
                        break;
                    }
                }
            }

            if (downloadRequest == null) {
                Log.e(getClass().getName(), "Not Found: " + httpPath);
                response.setStatusCode(404);
                return;
            }
            // Registering the socket marks the session busy for downloadAll's wait loop and lets
            // cancel close this connection.
            this.server.activeSockets.add(this.socket);
            this.server.lastActivityTime = System.currentTimeMillis();

            long startPos;
            if (method.equals("GET")) {
                Uri uri = downloadRequest.uri;
                long totalLength = downloadRequest.totalSize;
                long lastModified = downloadRequest.lastModified;
                startPos = 0;
                Header header = request.getLastHeader("Range");
                if (header != null) {
                    // Only the start group is used; the end of a range such as "bytes=100-199" is
                    // not passed on, and Content-Range always ends at the last byte.
                    Matcher matcher = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(header.getValue());
                    if (matcher.find()) {
                        // Accepts starts from 0 up to and including totalLength; anything else
                        // throws and no response is sent.
                        startPos = parseStartOffset(matcher.group(1), totalLength);
                    }
                }
                // The body is written only when HttpCore sends the response, after handle has
                // returned.
                EntityTemplate body = new EntityTemplate(new RangeContentProducer(this, uri, startPos, totalLength, downloadRequest.url));
                response.setEntity(body);
                // A header of "bytes=0-" still gives 200 with no Content-Range.
                if (startPos > 0) {
                    response.setStatusCode(206);
                    // For a start of 100 in a 1000-byte file this gives "bytes 100-999/1000".
                    response.setHeader("Content-Range", String.format("bytes %d-%d/%d", startPos, totalLength - 1, totalLength));
                } else {
                    response.setStatusCode(200);
                }
                response.setHeader("Last-Modified", HttpFileServer.formatHttpDate(lastModified));
            } else if (method.equals("PUT")) {
                // No status is set for PUT, so the response keeps the status it was created with.
                setPutFileContent(downloadRequest.url, downloadRequest.uri, request);
            }
        } else {
            // The IOException leaves handleRequest and reaches ConnectionRunnable, which closes
            // the socket and logs it.
            throw new IOException(method + " method not supported");
        }
    }

    /**
     * Requests without an entity are ignored, and their URL is never marked finished.
     */
    private void setPutFileContent(URL url, Uri uri, HttpRequest request) throws IOException {
        if (request instanceof HttpEntityEnclosingRequest) {
            long startPos = 0;
            Header header = request.getLastHeader("Content-Range");
            if (header != null) {
                // For "bytes 500-999/1000" the start is 500; the total after the slash is not
                // read.
                Matcher matcher = Pattern.compile("bytes (\\d+)-(\\d*).*").matcher(header.getValue());
                if (matcher.find()) {
                    long totalSize = findTotalSize(url);
                    // A known size caps the start; when no matching request has a size, the start
                    // is effectively uncapped.
                    startPos = parseStartOffset(matcher.group(1), totalSize > 0 ? totalSize : Long.MAX_VALUE);
                }
            }

            InputStream content = ((HttpEntityEnclosingRequest) request).getEntity().getContent();
            try {
                server.writeToUri(url, content, uri, startPos, -1L);
            } catch (IOException e) {
                // A failed write cancels the whole session, closing every active socket, not just
                // this upload.
                server.cancel();
            } finally {
                // The URL counts as finished even after a failure, so downloadAll's finished count
                // can still reach the request count.
                server.finishedUrls.add(url);
            }

            long lastModified = 0;
            Header headersLastModified = request.getFirstHeader("Last-Modified");
            if (headersLastModified != null) {
                lastModified = HttpFileServer.parseHttpDate(headersLastModified.getValue());
            }

            // Skipped when the header is absent or parses to 0 or less; a failure is only logged.
            if (lastModified > 0 && !FileUtils.setLastModified(server.context, uri, lastModified)) {
                Log.e(getClass().getName(), "set modified time error: " + uri.toString());
            }
        }
    }

    /**
     * The callers' regexes guarantee only digits, so NumberFormatException here means overflow,
     * for example a 20-digit start.
     */
    private static long parseStartOffset(String digits, long limit) throws IOException {
        long start;
        try {
            start = Long.parseLong(digits);
        } catch (NumberFormatException e) {
            throw new IOException("Invalid range start: " + digits);
        }
        if (start < 0 || start > limit) {
            throw new IOException("Invalid range start: " + digits);
        }
        return start;
    }

    private long findTotalSize(URL url) {
        synchronized (this.server.requests) {
            Iterator it = this.server.requests.iterator();
            while (it.hasNext()) {
                DownloadRequest item = (DownloadRequest) it.next();
                // Compares by reference, which matches because the caller passes the url object of
                // the DownloadRequest found in handle.
                if (item.url == url) {
                    return item.totalSize;
                }
            }
        }
        // Zero means not found; setPutFileContent then uses Long.MAX_VALUE as the limit.
        return 0;
    }
}
