/*
 * Converts between icon-type codes and ordinals, where each code is its ordinal plus one, so code
 * 0 never occurs.
 */
package com.android.launcher3;

/**
 * The icon types of the icon previews, as ints: ordinal + 1 for dock, all apps, workspace and
 * folder.
 */
public final class IconPreferenceUtils {
    /** The first count icon types, in order. */
    public static int[] iconTypeValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // A count of 4 gives {1, 2, 3, 4}; 0 gives an empty array, and a negative count throws
            // NegativeArraySizeException.
            values[i] = i + 1;
        }
        return values;
    }

    /** 0 dock, 1 all apps, 2 workspace, 3 folder. */
    public static int iconTypeOrdinal(int iconType) {
        // The inverse of the plus one: code 3 gives ordinal 2.
        return iconType - 1;
    }
}
