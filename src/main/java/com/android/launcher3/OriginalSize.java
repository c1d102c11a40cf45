/*
 * The private constructor leaves one shared instance, so callers can compare it by identity.
 */
package com.android.launcher3;

/** Load the image at its own size. */
public final class OriginalSize extends Size {
    public static final OriginalSize INSTANCE = new OriginalSize();

    private OriginalSize() {
    }

    @Override
    public String toString() {
        return "OriginalSize";
    }
}
