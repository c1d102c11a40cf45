/*
 * Static writers whose output ParcelReader reads. Fixed-size values go out as a tag with size 4
 * followed by the value. Variable ones go out as beginObjectHeader, then the value, then
 * finishObjectHeader, which patches the size once the length is known. Every begin must be paired
 * with a finish that gets the start position begin returned.
 */
package com.android.launcher3;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes safe-parcel objects: a header, then each field as an int tag (id in the low 16 bits, size in
 * the high 16 bits, or 0xFFFF and an int size for variable data) and its value.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Opens variable data with the given id and returns the position that finishObjectHeader closes. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        // A zero size is written now and overwritten by finishObjectHeader.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the size of the data opened at start into its header. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size int sits 4 bytes before start: with start 108 and end 140, 32 is written at
        // 104, then the position returns to 140.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        // The tag puts size 4 in the high half and the id below, so id 1 gives 0x00040001; true is
        // stored as 1.
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value);
    }

    /** A null string is left out. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            parcel.writeString(value);
            finishObjectHeader(parcel, start);
        }
    }

    /** A null bundle is left out. */
    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            parcel.writeBundle(value);
            finishObjectHeader(parcel, start);
        }
    }

    /** A null parcelable is left out. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            value.writeToParcel(parcel, flags);
            finishObjectHeader(parcel, start);
        }
    }
}
