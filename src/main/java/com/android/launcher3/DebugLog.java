/*
 * Wraps Log.w in a static method; the private constructor keeps the class from being instantiated.
 */
package com.android.launcher3;

import android.util.Log;

/** The billing code's log. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
