/*
 * Reads a ParcelableSettings by looping over tags until the object's end, filling enabled, label
 * and index by field id.
 */
package com.android.launcher3;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads ParcelableSettings back: enabled is field 1, label 2, index 3. */
public final class ParcelableSettingsCreator implements Parcelable.Creator<ParcelableSettings> {
    @Override
    public ParcelableSettings createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        boolean enabled = false;
        String label = null;
        // A field missing from the parcel keeps these defaults: false, null and 0.
        int index = 0;
        while (parcel.dataPosition() < end) {
            int tag = parcel.readInt();
            switch (ParcelReader.fieldId(tag)) {
                case 1:
                    // Any nonzero int counts as true; if an id repeats, the last value wins.
                    enabled = ParcelReader.readInt(parcel, tag) != 0;
                    break;
                case 2:
                    label = ParcelReader.readString(parcel, tag);
                    break;
                case 3:
                    index = ParcelReader.readInt(parcel, tag);
                    break;
                default:
                    // Unknown ids are stepped over by their size, so extra fields do not stop the
                    // read.
                    ParcelReader.skip(parcel, tag);
            }
        }
        // This lands exactly on the end even if the last field read stopped short of it.
        parcel.setDataPosition(end);
        return new ParcelableSettings(enabled, label, index);
    }

    @Override
    public ParcelableSettings[] newArray(int size) {
        return new ParcelableSettings[size];
    }
}
