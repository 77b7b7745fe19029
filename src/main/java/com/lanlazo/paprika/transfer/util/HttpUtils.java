/*
 * Blocking HTTP helper that sends a byte array as one PUT.
 */
package com.lanlazo.paprika.transfer.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * PUTs the bytes to url; a reply other than 2xx throws.
     */
    public static void upload(URL url, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The exact length is given, so the body streams without buffering or chunked
            // encoding.
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            // Only the status code is checked; the reply body is never read.
            if (code / 100 != 2) throw new IOException("response code: " + code);
        } finally {
            // Runs on every path, so the connection is released after errors too.
            connection.disconnect();
        }
    }
}
