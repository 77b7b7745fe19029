/*
 * Progress callback for a transfer URL; the signature lets an implementation throw
 * FileNotFoundException.
 */
package com.lanlazo.paprika.transfer.http;

import java.io.FileNotFoundException;
import java.net.URL;

public interface ProgressListener {
    /**
     * Receives the position reached in url out of totalSize, with the ProgressEvent kind.
     */
    void onProgress(URL url, long position, long totalSize, int event) throws FileNotFoundException;
}
