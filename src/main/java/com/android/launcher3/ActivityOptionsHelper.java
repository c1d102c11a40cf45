/*
 * One static helper that callers apply to each ActivityOptions they build, so the rule for
 * starting activities from pending intents is kept in one place.
 */
package com.android.launcher3;

import android.app.ActivityOptions;
import android.os.Build;

/** What every launch from the launcher's options needs beside its animation. */
public final class ActivityOptionsHelper {
    private ActivityOptionsHelper() {
    }

    /** From Android 14 a pending intent starts its activity from the launcher only when the options allow it. */
    public static void applyDefaults(ActivityOptions options) {
        // setPendingIntentBackgroundActivityStartMode only exists from API 34, so the version
        // check keeps older releases from calling it; there the options stay as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
        }
    }
}
