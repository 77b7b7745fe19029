package com.lanlazo.paprika.transfer.http;

import java.io.FileNotFoundException;
import java.net.URL;

public interface RangeWriter {
    /**
     * Receives a byte range of url together with an index.
     */
    void writeRange(URL url, long rangeStart, long rangeEnd, int index) throws FileNotFoundException;
}
