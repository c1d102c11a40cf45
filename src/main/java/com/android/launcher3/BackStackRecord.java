/*
 * All four fields are final and set once; bundleWrapper is held by reference, not copied.
 */
package com.android.launcher3;

/** The stored form of an analytics event: name, parameters, origin and id. */
public final class BackStackRecord {
    public final String name;
    public final BundleWrapper bundleWrapper;
    public final String origin;
    public final long id;

    public BackStackRecord(String name, BundleWrapper bundleWrapper, String origin, long id) {
        this.name = name;
        this.bundleWrapper = bundleWrapper;
        this.origin = origin;
        this.id = id;
    }
}
