package com.android.launcher3;

import android.util.Log;

/** Logs failures that are caught and dropped, under a tag naming the part that failed. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
