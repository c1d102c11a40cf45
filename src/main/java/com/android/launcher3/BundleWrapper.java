/*
 * Wraps a Bundle, and toBundle returns a new shallow copy, so adding or removing keys on the copy
 * leaves the wrapped bundle as it was.
 */
package com.android.launcher3;

import android.os.Bundle;

/** Holds an event's parameters; hands out copies so that the holder's bundle stays its own. */
public final class BundleWrapper {
    public final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Bundle toBundle() {
        return new Bundle(bundle);
    }
}
