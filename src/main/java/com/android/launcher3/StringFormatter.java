/*
 * Appends the int and then the end text to the caller's builder and returns the whole text; the
 * builder keeps what was appended.
 */
package com.android.launcher3;

/** Ends a toString() builder with its last value and closing text. */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }
}
