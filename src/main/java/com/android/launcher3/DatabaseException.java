/*
 * An unchecked exception that keeps both the failure's message and the underlying cause that led
 * to it.
 */
package com.android.launcher3;

/** A failure to open or use one of the app's databases. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
