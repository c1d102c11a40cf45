/*
 * Holds one back-stack entry (name, origin, parameter bundle and id) and converts it to and from a
 * BackStackRecord, whose bundle travels inside a BundleWrapper.
 */
package com.android.launcher3;

import android.os.Bundle;

public final class BackStackEntry {
    public final String origin;
    public final String name;
    public final Bundle params;
    public final long id;

    /**
     * Arguments come as name then origin, the reverse of the field order; fromRecord passes them
     * in that order.
     */
    public BackStackEntry(String name, String origin, Bundle params, long id) {
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.id = id;
    }

    public final BackStackRecord toRecord() {
        // The record gets a new Bundle copied from params, so top-level puts on either bundle
        // afterwards do not show in the other.
        return new BackStackRecord(this.name, new BundleWrapper(new Bundle(this.params)), this.origin, this.id);
    }

    public static BackStackEntry fromRecord(BackStackRecord record) {
        return new BackStackEntry(record.name, record.origin, record.bundleWrapper.toBundle(), record.id);
    }

    @Override
    public final String toString() {
        var origin = this.origin;
        var name = this.name;
        var params = this.params.toString();
        // The extra 21 is the fixed text: 7 for "origin=", 6 for ",name=" and 8 for ",params=";
        // params must be non-null because its toString is called.
        var sb = new StringBuilder(String.valueOf(origin).length() + String.valueOf(name).length() + params.length() + 21);
        sb.append("origin=");
        sb.append(origin);
        sb.append(",name=");
        sb.append(name);
        sb.append(",params=");
        sb.append(params);
        return sb.toString();
    }
}
