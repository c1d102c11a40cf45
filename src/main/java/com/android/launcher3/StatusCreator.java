/*
 * Rebuilds a StatusResult from tagged fields: it reads where the object ends, keeps field 1 as the
 * Status, skips every other tag and leaves status null when field 1 is absent; a repeated field 1
 * keeps the last one read.
 */
package com.android.launcher3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/** Reads a StatusResult back: its status is field 1. */
public final class StatusCreator implements Parcelable.Creator<StatusResult> {
    @Override
    public StatusResult createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int tag = parcel.readInt();
            if (ParcelReader.fieldId(tag) == 1) {
                status = ParcelReader.readParcelable(parcel, tag, Status.CREATOR);
            } else {
                ParcelReader.skip(parcel, tag);
            }
        }
        // Places the parcel exactly at the object's end, so the next reader starts right after it.
        parcel.setDataPosition(end);
        return new StatusResult(status);
    }

    @Override
    public StatusResult[] newArray(int size) {
        return new StatusResult[size];
    }
}
