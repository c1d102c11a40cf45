package com.android.launcher3;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

/**
 * Parcelable wrapper around a {@link Bundle}.
 */
public final class ValueBundle
        extends AbstractSafeParcelable
        implements Iterable<String> {
    /**
     * Used by the Parcelable framework to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ValueBundle> CREATOR;
    public final Bundle bundle;

    static {
        CREATOR = new ValueBundleCreator();
    }

    public ValueBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the string stored for the given key in the bundle.
     */
    public final String getString(String key) {
        return bundle.getString(key);
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so this is never null.
     */
    public final Long getLongValue() {
        return bundle.getLong("value");
    }

    /**
     * Returns the object stored for the given key.
     */
    public final Object getObject(String key) {
        return bundle.get(key);
    }

    /**
     * Returns the double stored under the "value" key.
     */
    public final Double getDoubleValue() {
        // A missing key yields 0.0, never null.
        return bundle.getDouble("value");
    }

    @Override
    public final Iterator<String> iterator() {
        return new BundleIterator(this);
    }

    /**
     * Returns a copy of the backing {@link Bundle}.
     */
    public final Bundle toBundle() {
        return new Bundle(bundle);
    }

    @Override
    public final String toString() {
        return bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes a copy of the bundle as field 2. The header is closed at the position returned by
        // beginObjectHeader.
        int headerPosition =
                ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 2, toBundle());
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
