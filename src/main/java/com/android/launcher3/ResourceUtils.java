/*
 * Reads the launcher's default glow colour from its resources.
 */
package com.android.launcher3;

import android.content.res.Resources;

import projekt.launcher.R;

/** Colours that the launcher's views read from its resources. */
public final class ResourceUtils {
    /**
     * Private, so the class is only used through its static method.
     */
    private ResourceUtils() {
    }

    /** The glow's colour when the settings give none: the launcher's accent. */
    public static int getDefaultGlowColor(Resources resources) {
        // The null theme means the colour is read from the resource itself, not from a theme.
        return resources.getColor(R.color.home_glow_default, null);
    }
}
