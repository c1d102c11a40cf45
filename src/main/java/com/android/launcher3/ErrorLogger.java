/*
 * Logs at error level. String.valueOf turns a null message into the text "null", so the log always
 * has a message.
 */
package com.android.launcher3;

import android.util.Log;

/** Logs a failure that the caller goes on from. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
