/*
 * Builds the message for an index that is out of range. For example, (5, 3, "Index") gives "Index:
 * 5, size: 3".
 */
package com.android.launcher3;

/** Messages of the collection errors. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String formatIndexError(int index, int size, String name) {
        return name + ": " + index + ", size: " + size;
    }
}
