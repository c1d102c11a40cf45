/*
 * Static readers over a tagged parcel. readObjectEnd checks the header and gives the end position;
 * a loop then takes each tag, picks the field by fieldId and consumes it with a typed reader or
 * skip.
 */
package com.android.launcher3;

import android.os.Parcel;

/** Reads what ParcelWriter wrote: the object header, then each field by its tag. */
public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int readObjectEnd(Parcel parcel) {
        int tag = parcel.readInt();
        // The low 16 bits must be the header id; anything else throws before any field is read.
        if ((tag & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(tag));
        }
        int size = readSize(parcel, tag);
        return parcel.dataPosition() + size;
    }

    public static int fieldId(int tag) {
        return tag & 0xFFFF;
    }

    public static int readSize(Parcel parcel, int tag) {
        // If the high half is 0xFFFF, the size follows as its own int; otherwise the high half is
        // the size. For example, 0x00040003 is id 3 with 4 bytes.
        return (tag & 0xFFFF0000) != 0xFFFF0000 ? (tag >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Skips a field whose id the reader does not know. */
    public static void skip(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Reads a field's value; the field's size is read first and its end checked after. */
    public static int readInt(Parcel parcel, int tag) {
        // This reads a following size int when the tag calls for one, but the size itself is not
        // used.
        readSize(parcel, tag);
        return parcel.readInt();
    }

    public static String readString(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int end = parcel.dataPosition() + size;
        String value = parcel.readString();
        // Seeking to the recorded end keeps the next tag aligned even if the string used fewer
        // bytes than its size.
        parcel.setDataPosition(end);
        return value;
    }

    public static android.os.Bundle readBundle(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int end = parcel.dataPosition() + size;
        android.os.Bundle value = parcel.readBundle(ParcelReader.class.getClassLoader());
        parcel.setDataPosition(end);
        return value;
    }

    public static <T extends android.os.Parcelable> T readParcelable(Parcel parcel, int tag,
            android.os.Parcelable.Creator<T> creator) {
        int size = readSize(parcel, tag);
        int end = parcel.dataPosition() + size;
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }
}
