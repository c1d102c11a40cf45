package com.android.launcher3;

/** Colour helpers of the glow: a set value or its fallback, and a colour with another alpha. */
public final class XyzConverter {
    private XyzConverter() {
    }

    /** value, unless it is -1 (not set), then fallback. */
    public static int resolveInt(int value, int fallback) {
        return value != -1 ? value : fallback;
    }

    /** color with its alpha replaced by the low byte of alpha. */
    public static int withAlpha(int alpha, int color) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
