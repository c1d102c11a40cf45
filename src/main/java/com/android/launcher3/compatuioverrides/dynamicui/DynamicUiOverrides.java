/*
 * Builds a fresh checker for each context, reporting whether wallpaper zoom can be used there.
 */
package com.android.launcher3.compatuioverrides.dynamicui;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

/** What the system lets the launcher change about the wallpaper for one context. */
public final class DynamicUiOverrides {
    private final WallpaperManager wallpaperManager;

    private DynamicUiOverrides(Context context) {
        wallpaperManager = WallpaperManager.getInstance(context);
    }

    public static DynamicUiOverrides forContext(Context context) {
        return new DynamicUiOverrides(context);
    }

    /** Wallpaper zoom needs the system's zoom-out call (Android 11) and a wallpaper the app may set. */
    public boolean isEnabled() {
        // Both conditions must hold: on API 29 the answer is false whatever the wallpaper, and so
        // it is on a device without wallpaper support.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && wallpaperManager.isWallpaperSupported();
    }
}
