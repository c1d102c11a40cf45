/*
 * Static helpers for binder parcels: one writes an interface as its binder, and one reads an
 * optional parcelable behind an int presence marker.
 */
package com.android.launcher3;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes binders into and reads parcelables out of binder parcels. */
public final class ParcelHelper {
    public static final int FLAGS = 0;

    private ParcelHelper() {
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A null interface writes a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** A zero marker stands for null; any other is followed by the parcelable. */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
