/*
 * Converts priorities to and from their stored numbers by ordinal, with a range check on the way
 * back.
 */
package com.android.launcher3;

/** Turns a Priority into the number stored in the database and back. */
public final class PriorityMapping {
    private PriorityMapping() {
    }

    /** An unknown number fails with IllegalArgumentException. */
    public static Priority fromInt(int value) {
        Priority[] types = Priority.values();
        // With three values only 0, 1 and 2 pass: 1 gives LOW, while 3 or -1 throws.
        if (value < 0 || value >= types.length) {
            throw new IllegalArgumentException("Unknown priority " + value);
        }
        return types[value];
    }

    public static int toInt(Priority type) {
        // NORMAL is 0, LOW is 1 and HIGH is 2, the inverse of fromInt.
        return type.ordinal();
    }
}
