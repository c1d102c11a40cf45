/*
 * Sorts by the number after the last colon, so "open:3" comes before "open:10"; text there that
 * isn't an integer throws NumberFormatException.
 */
package com.android.launcher3;

import java.util.Comparator;

/** Orders the stored overview-menu entries, "action:index", by their index. */
public final class OverviewItemComparator {
    public static final Comparator<String> POSITION_ORDER =
            Comparator.comparingInt(item -> Integer.parseInt(item.substring(item.lastIndexOf(':') + 1)));

    private OverviewItemComparator() {
    }
}
