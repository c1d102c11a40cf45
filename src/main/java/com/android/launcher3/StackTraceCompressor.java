/*
 * An interface with a single method, so a lambda can implement it: frames go in and frames come
 * out.
 */
package com.android.launcher3;

/** Shortens a stack trace before it is reported. */
public interface StackTraceCompressor {
    StackTraceElement[] compressStackTrace(StackTraceElement[] stackTrace);
}
