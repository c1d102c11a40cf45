/*
 * Parcelable creator that walks a tagged field layout: it finds where the object ends, reads each
 * field's tag, keeps field 2 as the bundle and skips every other field.
 */
package com.android.launcher3;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads a ValueBundle back: its bundle is field 2. */
public final class ValueBundleCreator implements Parcelable.Creator<ValueBundle> {
    @Override
    public ValueBundle createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int tag = parcel.readInt();
            // If field 2 appears twice, the later one wins; if it is absent, the ValueBundle gets
            // a null bundle.
            if (ParcelReader.fieldId(tag) == 2) {
                bundle = ParcelReader.readBundle(parcel, tag);
            } else {
                ParcelReader.skip(parcel, tag);
            }
        }
        // Seeking to the recorded end leaves the parcel right after this object, whatever the
        // field reads consumed.
        parcel.setDataPosition(end);
        return new ValueBundle(bundle);
    }

    @Override
    public ValueBundle[] newArray(int size) {
        return new ValueBundle[size];
    }
}
