/*
 * Reads the navigation_mode secure setting, giving 0 when it is absent or not an integer.
 */
package com.android.launcher3;

import android.content.Context;
import android.provider.Settings;

/** The system's navigation mode: 0 three buttons, 1 two buttons, 2 gestures. */
public final class NavigationModeUtils {
    private NavigationModeUtils() {
    }

    public static int getNavigationMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    }
}
