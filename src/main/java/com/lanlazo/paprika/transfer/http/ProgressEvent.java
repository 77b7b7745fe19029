/*
 * Integer codes for the three phases of a progress report: start, progress and end.
 */
package com.lanlazo.paprika.transfer.http;

/**
 * The kind of a progress report passed to ProgressListener.onProgress.
 */
public final class ProgressEvent {
    public static final int START = 0;
    public static final int PROGRESS = 1;
    public static final int END = 2;

    private ProgressEvent() {
    }
}
