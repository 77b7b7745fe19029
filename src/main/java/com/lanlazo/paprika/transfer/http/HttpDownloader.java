/*
 * Performs a single HTTP transfer with OkHttp: downloadFrom GETs a URL into a local uri, resuming
 * with a Range header, and uploadFrom PUTs a local uri to a URL. Both pass their request to
 * executeWithRetry, which keeps the live Call in a volatile field so that cancel from another
 * thread can abort it. Redirects and failure codes come out as ResponseCodeException.
 */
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

import com.lanlazo.paprika.transfer.util.FileUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RouteException;

public final class HttpDownloader extends TransferBase {

    /**
     * Shared by every instance. A read timeout of 0 lets slow bodies stream without limit, and
     * redirects are not followed, so downloadFrom can report them with their Location.
     */
    private final static OkHttpClient client;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(0, TimeUnit.SECONDS);
        builder.followRedirects(false);
        client = builder.build();
    }

    private volatile Call call;

    public HttpDownloader(Context context) {
        super(context);
    }

    /**
     * Makes up to 19 tries, retrying on connect, timeout and route failures and on 404, and stops
     * at the first other response. After a failed try it throws once 10 s have passed since the
     * first; otherwise it waits 200 ms after tries 1 to 4 and 1 s after later ones. Other
     * IOExceptions propagate at once, and runtime errors become IOExceptions.
     */
    private Response executeWithRetry(Request.Builder req) {
        try {
            long start = System.currentTimeMillis();
            Response response = null;

            for (int tryCount = 1; tryCount < 20; tryCount ++) {
                // A cancel ends the loop; if no response has arrived yet, this leads to the
                // max-retries exception.
                if (cancelled.get()) break;
                try {
                    // A 404 being retried is closed first, so its connection goes back to the pool.
                    if (response != null) response.close();
                    call = client.newCall(req.build());
                    // A cancel that came while the call was being made has not seen it.
                    if (cancelled.get()) call.cancel();
                    response = call.execute();

                    if (response.code() != HttpURLConnection.HTTP_NOT_FOUND) {
                        break;
                    }

                } catch (ConnectException | SocketTimeoutException | RouteException ignored) {} catch (IOException e) {
                    throw e;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    throw new IOException(e.getMessage());
                }

                if (System.currentTimeMillis() - start >= 10000)
                    throw new ConnectException("Active wait timeout");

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

            if (response == null)
                throw new ConnectException("Active max retries exceeded");

            return response;
        } catch (Throwable thrown) {
            // Passes the ConnectExceptions above to callers unwrapped, though the method declares
            // none.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void cancel() {
        // The flag stops retries and pending work; cancelling the current call also aborts a
        // request already in flight.
        super.cancel();
        if (call != null) {
            call.cancel();
        }

    }

    @Override
    public final void downloadFrom(final URL url, final Uri uri, final long startPos) throws IOException
    {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", "paprika/1.0");

        if (startPos > 0) {
            builder.header("Range", "bytes=" + startPos + "-");
        }

        Response response = executeWithRetry(builder);

        if (response == null) {
            throw new IOException("response is null.");
        }

        // With redirects off, a 3xx that has a Location comes back here and becomes an exception
        // carrying the target URL.
        if (response.isRedirect()) {
            String newLoc = response.header("Location");
            if (newLoc != null) {
                response.close();
                throw new ResponseCodeException(this, response.code(), new URL(newLoc));
            }
        }

        if (!response.isSuccessful()) {
            response.close();
            throw new ResponseCodeException(this, response.code());
        }

        // The resume position is taken from the server: "bytes 1000-1999/2000" gives 1000. Without
        // Content-Range, as when a server ignores Range and sends 200, it stays 0, and writeToUri
        // rewrites the file from the start.
        long chunkStartPos = 0;
        String rangeStr = response.header("Content-Range");
        if (rangeStr != null) {
            Matcher m = Pattern.compile("bytes (\\d+)-(\\d*).*").matcher(rangeStr);
            if (m.find()) {
                try {
                    chunkStartPos = Long.parseLong(m.group(1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        ResponseBody body = response.body();
        final long length = body.contentLength();
        // contentLength is -1 when unknown, which skips the size check. A 1000-byte body starting
        // at 1000 must end at 2000.
        final long expectedEnd = length > 0 ? chunkStartPos + length : -1;

        try {
            long read = writeToUri(url, body.byteStream(), uri, chunkStartPos, length);
            if (expectedEnd != -1 && expectedEnd != chunkStartPos + read) {
                throw new IOException("Wrong transfer size.");
            }
        } finally {
            body.close();
        }

        // Copies the server's modification time onto the local file. An unparsable date yields 0
        // and is skipped.
        String modifiedHeader = response.header("Last-Modified");
        if (modifiedHeader != null) {
            long time = parseHttpDate(modifiedHeader);

            if (time > 0) {
                if (!FileUtils.setLastModified(context, uri, time)) {
                    Log.e(this.getClass().getName(), "set modified time error: " + uri.getPath());
                }
            }
        }
    }

    /**
     * Sends the local uri from startPos to url as a request body. Nothing is written locally.
     * startPos 500 with totalSize 2000 sends "bytes 500-1999/2000".
     */
    @Override
    public final void uploadFrom(final Uri uri, final long startPos, final long totalSize, final long lastModified, final URL url) throws ResponseCodeException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", "paprika/1.0");
        if (lastModified > 0) builder.header("Last-Modified", formatHttpDate(lastModified));

        // Content-Range is sent only when resuming; a start of 0 sends the whole file without it.
        if (startPos > 0) {
            builder.header("Content-Range", String.format("bytes %d-%d/%d", startPos, totalSize - 1, totalSize));
        }
        MediaType contentType = MediaType.parse("application/octet-stream");

        builder.put(new UploadRequestBody(this, contentType, totalSize, startPos, uri, url));

        Response response = null;
        try {
            response = executeWithRetry(builder);

            if (!response.isSuccessful()) {
                throw new ResponseCodeException(this, response.code());
            }

        } finally {
            // Only the body is closed, after a success and after a failure code alike, which
            // releases the connection.
            if (response != null) {
                response.body().close();
            }
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
