/*
 * Holds the shared state and byte copying for transfers: a cancel flag, a progress listener, a
 * speed limit in bytes per second and the context used to open uris. copyFromUri streams a local
 * uri into an output stream, and writeToUri streams an input stream into a local uri. Both report
 * START, PROGRESS and END to the listener and pause in throttle after each buffer. Subclasses
 * supply uploadFrom and downloadFrom and may extend cancel.
 */
package com.lanlazo.paprika.transfer.http;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import com.lanlazo.paprika.transfer.util.FileUtils;

public abstract class TransferBase {

    protected ProgressListener listener;
    protected AtomicBoolean cancelled = new AtomicBoolean();
    protected Context context;
    /**
     * 0 means no limit; any other value is compared with the measured bytes per second.
     */
    protected long speedLimit;
    /**
     * sampleBytes and sampleStartTime mark where the current speed sample began; sampleBytes 0
     * means no sample has begun.
     */
    private long sampleBytes;
    private long sampleStartTime;

    public TransferBase(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 when the text does not parse, which callers treat as no date.
     */
    protected static long parseHttpDate(final String dateStr) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        try {
            Date parsed = format.parse(dateStr);
            time = parsed.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    protected static String formatHttpDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The zone is appended as literal text; for example, time 0 gives "Thu, 01 Jan 1970
        // 00:00:00 GMT".
        return format.format(new Date(time)) + " GMT";
    }

    /**
     * Blocks while the average rate since the sample began is above speedLimit, sleeping 100 ms at
     * a time for at most 100 rounds, about 10 s per call. totalWritten is fixed during the wait,
     * so each sleep lowers the average. For example, 300000 bytes over 1000 ms gives 300 × 1000 =
     * 300000 B/s; with a limit of 100000, it sleeps until roughly 3000 ms have passed.
     */
    private void throttle(long totalWritten) {
        final int maxCount = 100;
        int sampleMillis = 100;

        if (speedLimit != 0) {
            if (sampleBytes == 0) {
                sampleStartTime = System.currentTimeMillis();
                sampleBytes = totalWritten;
            }

            for (int j = 0; j < maxCount; j ++) {
                if (cancelled.get()) break;

                long timeDelta = System.currentTimeMillis() - sampleStartTime;
                // Avoids dividing by zero when the sample began in this same millisecond.
                if (timeDelta == 0) break;
                long speed = ((totalWritten - sampleBytes) / timeDelta) * 1000;

                if (speed > speedLimit) {
                    try {
                        Thread.sleep(sampleMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        } else {
            // Turning the limit off discards the sample, so a later limit measures afresh.
            sampleBytes = 0;
        }
    }

    /**
     * Returns the bytes copied after startPos; input and output are both closed whatever happens.
     */
    protected final long copyFromUri(Uri uri, long startPos, long totalSize, URL url, OutputStream output) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            InputStream input = new BufferedInputStream(inputStream, 81920);

            final byte[] buffer = new byte[20 * 1024];

            int read;
            long totalWritten = startPos;

            if (listener != null) listener.onProgress(url, totalWritten, totalSize, ProgressEvent.START);
            try {
                // skip may move less than asked, so it goes on until startPos is reached.
                for (long skipped = 0, n; skipped < startPos; skipped += n) {
                    if ((n = inputStream.skip(startPos - skipped)) <= 0) throw new IOException("Range start past the end");
                }
                while ((read = input.read(buffer, 0, buffer.length)) >= 0) {
                    output.write(buffer, 0, read);
                    totalWritten += read;
                    if (listener != null) listener.onProgress(url, totalWritten, totalSize, ProgressEvent.PROGRESS);

                    throttle(totalWritten);
                }
            } finally {
                // END fires in finally, so listeners also see it on failure and on cancel.
                if (listener != null) listener.onProgress(url, totalWritten, totalSize, ProgressEvent.END);
                try {
                    input.close();
                    output.close();
                } catch (IOException ignored) {}
            }

            return totalWritten - startPos;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    protected final long writeToUri(URL url, InputStream inputStream, Uri uri,
                                    long startPos,
                                    long totalSize) throws IOException
    {
        if (!FileUtils.exists(context, uri)) {
            FileUtils.createFile(context, uri);
        }

        // Opens in append mode "wa" when resuming and in truncating mode "w" from 0, then moves
        // the channel to startPos so the bytes land at that offset.
        FileOutputStream fileOutputStream = (FileOutputStream)context.getContentResolver().openOutputStream(uri, startPos > 0 ? "wa" : "w");
        FileChannel fileChannel = fileOutputStream.getChannel();
        if (startPos > 0) {
            fileChannel.position(startPos);
        }

        OutputStream output = new BufferedOutputStream(Channels.newOutputStream(fileChannel), 81920);

        final byte[] buffer = new byte[20 * 1024];

        int read;
        long totalWritten = startPos;

        if (listener != null) listener.onProgress(url, totalWritten, totalSize, ProgressEvent.START);
        try {
            while ((read = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                output.write(buffer, 0, read);
                totalWritten += read;
                if (listener != null) listener.onProgress(url, totalWritten, totalSize, ProgressEvent.PROGRESS);

                throttle(totalWritten);
            }
        } finally {
            if (listener != null) listener.onProgress(url, totalWritten, totalSize, ProgressEvent.END);
            try {
                output.close();
                inputStream.close();
            } catch (IOException ignored) {}
        }

        // Counts only bytes from this stream, not the startPos bytes already on disk.
        return totalWritten - startPos;
    }

    public void cancel() {
        cancelled.set(true);
    }

    public void setSpeedLimit(long speedLimit) {
        this.speedLimit = speedLimit;
    }

    public abstract void uploadFrom(final Uri uri, final long startPos, final long totalSize, final long lastModified, final URL url) throws ResponseCodeException;

    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public abstract void downloadFrom(final URL url, final Uri uri, final long startPos) throws IOException;

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
