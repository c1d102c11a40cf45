/*
 * apply runs three steps in order: the night mode, then the accent on the status bar, then the
 * wallpaper colour, which replaces the accent when both apply.
 */
package com.android.launcher3;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import projekt.launcher.App;

/**
 * Applies the app's colour settings to an activity before its content is set: the light or dark
 * theme (pref_launcher_theme), the accent colour (pref_launcher_accent_color) on the status bar,
 * and, when colours come from the wallpaper (pref_launcher_monet), the wallpaper's main colour in
 * the accent's place.
 */
public final class ThemeApplier {
    public final Activity activity;

    public ThemeApplier(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        applyBase();
        applyAccent();
        applyOverrides();
    }

    public void applyBase() {
        // Only AppCompat activities have a delegate with a local night mode; other activities keep
        // their theme.
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        // Anything but light or dark, including the default system, follows the system setting.
        String theme = App.getAppPrefs().getString("pref_launcher_theme", "system");
        ((AppCompatActivity) activity).getDelegate().setLocalNightMode("light".equals(theme)
                ? AppCompatDelegate.MODE_NIGHT_NO
                : "dark".equals(theme) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public void applyAccent() {
        if (App.getAppPrefs().contains("pref_launcher_accent_color")) {
            // Runs only once an accent colour has been saved; otherwise the status bar keeps its
            // theme colour.
            activity.getWindow().setStatusBarColor(ThemeAttributes.getAccentColor(activity));
        }
    }

    public void applyOverrides() {
        // WallpaperColors needs API 27, so older systems skip this step.
        if (!App.getAppPrefs().getBoolean("pref_launcher_monet", false) || Build.VERSION.SDK_INT < 27) {
            return;
        }
        WallpaperColors colors = WallpaperManager.getInstance(activity).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        // When the manager returns no colours, the accent set earlier stays.
        if (colors != null) {
            activity.getWindow().setStatusBarColor(colors.getPrimaryColor().toArgb());
        }
    }
}
