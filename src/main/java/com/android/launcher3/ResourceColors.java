/*
 * Reads one framework colour from the given resources.
 */
package com.android.launcher3;

import android.content.res.Resources;

/** The background colour of the dark theme's sheets. */
public final class ResourceColors {
    public static int getColor(Resources resources) {
        // The null theme means the colour is read without resolving theme attributes.
        return resources.getColor(android.R.color.background_dark, null);
    }
}
