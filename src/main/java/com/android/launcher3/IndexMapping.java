/*
 * Status 0 gives code 1 and status 4 gives code 5, so statuses 0 and -1 share code 1.
 */
package com.android.launcher3;

/** Maps a status read from a parcel to its 1-based code; an unknown (negative) status maps to the first. */
public final class IndexMapping {
    private IndexMapping() {
    }

    public static int toIndex(int status) {
        return status >= 0 ? status + 1 : 1;
    }
}
