package com.lanlazo.paprika.transfer.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lanlazo.paprika.transfer.util.FileTimeUpdater;

import okhttp3.ak;
import okhttp3.al;
import okhttp3.an;
import okhttp3.at;
import okhttp3.av;
import okhttp3.ay;
import okhttp3.internal.connection.RouteException;

/**
 * Transfers a single request through one client shared by all instances. cancel() also reaches the
 * call in flight.
 */
public final class HttpDownloader extends TransferBase {

    private final static al client;
    static {
        an builder = new an();
        builder.a(0, TimeUnit.SECONDS);
        builder.a(false);
        client = builder.a();
    }

    /**
     * The latest call, kept so cancel() can reach it from another thread.
     */
    private okhttp3.h call;

    public HttpDownloader(Context context) {
        super(context);
    }

    /**
     * Makes at most 19 attempts. An HTTP_NOT_FOUND result is retried, and so are connect, timeout
     * and route failures. Any other IOException propagates at once, and a RuntimeException is
     * rewrapped as an IOException. Once 10 s have passed since the first attempt, a failed attempt
     * throws ConnectException. If every attempt ends in HTTP_NOT_FOUND, the last response is
     * returned.
     */
    private av executeWithRetry(at req) {
        try {
            long start = System.currentTimeMillis();
            av response = null;

            for (int tryCount = 1; tryCount < 20; tryCount ++) {
                if (cancelled.get()) break;
                try {
                    call = client.a(req.a());
                    response = call.a();

                    if (response.b() != HttpURLConnection.HTTP_NOT_FOUND) {
                        break;
                    }

                } catch (ConnectException | SocketTimeoutException | RouteException ignored) {} catch (IOException e) {
                    throw e;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    throw new IOException(e.getMessage());
                }

                if (System.currentTimeMillis() - start >= 10000)
                    throw new java.net.ConnectException("Active wait timeout");

                try {
                    // early retry
                    if (tryCount < 5)
                        Thread.sleep(200);
                    else
                        Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Reached when cancel came before any response arrived.
            if (response == null)
                throw new java.net.ConnectException("Active max retries exceeded");

            return response;
        } catch (Throwable thrown) {
            // Lets checked exceptions leave a method without a throws clause, so callers still
            // receive the original IOException.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (call != null) {
            call.b();
        }

    }

    @Override
    public final void downloadFrom(final URL url, final Uri uri, final long startPos) throws IOException
    {
        at builder = new at();
        builder.a(url);
        builder.a("User-Agent", "paprika/1.0");

        // Only a positive start asks for a partial body. A start of 0 fetches the whole resource.
        if (startPos > 0) {
            builder.a("Range", "bytes=" + startPos + "-");
        }

        av response = executeWithRetry(builder);

        if (response == null) {
            throw new IOException("response is null.");
        }

        if (response.h()) {
            // A Location target is handed to the caller inside the exception rather than followed
            // here.
            String newLoc = response.a("Location");
            if (newLoc != null) {
                throw new ResponseCodeException(this, response.b(), new URL(newLoc));
            }
        }

        if (!response.c()) {
            throw new ResponseCodeException(this, response.b());
        }

        // The write offset comes from Content-Range, not startPos. "bytes 1000-1999/5000" gives
        // 1000. With no header, or a number that fails to parse, it stays 0 and the file is
        // truncated and rewritten.
        long chunkStartPos = 0;
        String rangeStr = response.a("Content-Range");
        if (rangeStr != null) {
            Matcher m = Pattern.compile("bytes (\\d+)-(\\d*).*").matcher(rangeStr);
            if (m.find()) {
                try {
                    chunkStartPos = Long.parseLong(m.group(1));
                } catch (java.lang.NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        ay body = response.f();
        final long length = body.a();
        // A length of 1000 at offset 1000 gives 2000, so exactly 1000 bytes must arrive. A
        // non-positive length skips the check.
        final long expectedEnd = length > 0 ? chunkStartPos + length : -1;

        try {
            long read = writeToUri(url, body.b(), uri, chunkStartPos, length);
            if (expectedEnd != -1 && expectedEnd != chunkStartPos + read) {
                throw new IOException("Wrong transfer size.");
            }
        } finally {
            // Closed even when writing fails.
            body.close();
        }

        String modifiedHeader = response.a("Last-Modified");
        if (modifiedHeader != null) {
            // parseHttpDate returns 0 on failure, so an unreadable header leaves the file time
            // untouched.
            long time = parseHttpDate(modifiedHeader);

            if (time > 0) {
                if (!FileTimeUpdater.setLastModified(context, uri, time)) {
                    Log.e(this.getClass().getName(), "set modified time error: " + uri.getPath());
                }
            }
        }
    }

    /**
     * Sends the local uri from startPos to url as a request body. Nothing is written locally.
     * startPos 500 with totalSize 2000 sends "bytes 500-2000/2000".
     */
    @Override
    public final void downloadRange(final Uri uri, final long startPos, final long totalSize, final long lastModified, final URL url) throws ResponseCodeException {
        at builder = new at();
        builder.a(url);
        builder.a("User-Agent", "paprika/1.0");
        if (lastModified > 0) builder.a("Last-Modified", formatHttpDate(lastModified));

        if (startPos > 0) {
            builder.a("Content-Range", String.format("bytes %d-%d/%d", startPos, totalSize, totalSize));
        }
        ak contentType = ak.a("application/octet-stream");

        builder.a(new DownloadRequestBody(this, contentType, totalSize, startPos, uri, url));

        av response = null;
        try {
            response = executeWithRetry(builder);

            if (!response.c()) {
                throw new ResponseCodeException(this, response.b());
            }

        } finally {
            // The body is closed both on success and when ResponseCodeException is thrown.
            if (response != null) {
                response.f().close();
            }
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
