// Stand-in for the Crashlytics crash-reporting SDK (com.crashlytics.android.Crashlytics): no
// report leaves the device; what the app reports is written to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void log(String msg) {
        // Real single-argument log only joins crash reports; here it reaches logcat.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }
}
