/*
 * Part of the location stand-in (see LocationClient): a feature of the location service by name
 * and version.
 */
package com.android.launcher3;

public class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
