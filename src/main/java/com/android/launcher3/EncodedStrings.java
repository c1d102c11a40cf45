/*
 * Every accessor returns the same lookup: the system property named "EncodedStrings." followed by
 * the id, or a fallback text made from the id.
 */
package com.android.launcher3;

/**
 * The code's hidden strings, each named by a long id. They are not decoded here: an id answers the
 * value of the system property "EncodedStrings.ID" when a run sets one, else a stable token made
 * from the id. IntHelper, StringDecoder and the other names of this class point here.
 */
public final class EncodedStrings {
    public static String decode(long id) {
        // With no property set, id 255 gives "encoded_ff". A negative id gives its sixteen-digit
        // two's complement hex form, so -1 gives "encoded_ffffffffffffffff".
        return System.getProperty("EncodedStrings." + id, "encoded_" + Long.toHexString(id));
    }

    public static String get(long id) {
        return decode(id);
    }

    public static String decodeString(long id) {
        return decode(id);
    }

    public static String getString(long id) {
        return decode(id);
    }
}
