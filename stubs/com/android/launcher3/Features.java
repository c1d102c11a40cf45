/*
 * Part of the location stand-in (see LocationClient): the features that its calls need.
 */
package com.android.launcher3;

public final class Features {
    /** A current location on request. */
    public static final Feature LOCATION = new Feature("get_current_location", 1);

    private Features() {
    }
}
