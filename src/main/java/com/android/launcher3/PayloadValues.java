/*
 * toInt casts to Number and truncates, so 2.9 gives 2; non-numbers throw ClassCastException.
 */
package com.android.launcher3;

/** Reads handler answers. */
public final class PayloadValues {
    private PayloadValues() {
    }

    /** A number's whole part. */
    public static int toInt(Object value) {
        return ((Number) value).intValue();
    }
}
