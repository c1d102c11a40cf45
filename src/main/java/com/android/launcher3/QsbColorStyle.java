/*
 * Lists the search bar colour styles. The order matters, because indexOf returns the ordinal.
 */
package com.android.launcher3;

/** The drawer search bar's colour styles, in the order of their colours in LauncherPrefs. */
public enum QsbColorStyle {
    DEFAULT, DARK, BLACK, TRANSPARENT;

    public static int indexOf(Object style) {
        // DARK gives 1. A value that is not a QsbColorStyle throws ClassCastException.
        return ((QsbColorStyle) style).ordinal();
    }
}
