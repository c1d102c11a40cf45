/*
 * A single shared instance. report writes the error and its stack trace at error level under the
 * tag "ErrorReporter" and does nothing else.
 */
package com.android.launcher3;

import android.util.Log;

/** Records a handled error in the log, where the crash reports of this app are read. */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        Log.e("ErrorReporter", "Handled error", error);
    }
}
