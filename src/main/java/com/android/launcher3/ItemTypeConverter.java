package com.android.launcher3;

/** Turns an ItemType into the number stored in the database and back. */
public final class ItemTypeConverter {
    private ItemTypeConverter() {
    }

    /** An unknown number fails with IllegalArgumentException. */
    public static ItemType fromInt(int value) {
        ItemType[] types = ItemType.values();
        if (value < 0 || value >= types.length) {
            throw new IllegalArgumentException("Unknown priority " + value);
        }
        return types[value];
    }

    public static int toInt(ItemType type) {
        return type.ordinal();
    }
}
