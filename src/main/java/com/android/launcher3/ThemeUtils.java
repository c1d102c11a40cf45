/*
 * Matches the saved string exactly; a missing key reads as light, and unknown values also give 0.
 */
package com.android.launcher3;

import android.content.SharedPreferences;

/** The launcher theme as a number: 0 light, 1 dark, 2 black, 3 transparent. */
public final class ThemeUtils {
    public static int getTheme(SharedPreferences prefs) {
        switch (prefs.getString("pref_launcher_theme", "light")) {
            case "dark": return 1;
            case "black": return 2;
            case "transparent": return 3;
            default: return 0;
        }
    }
}
