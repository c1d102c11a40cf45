/*
 * The root frame of the home layout applies the desktop preferences once inflated: a black scrim
 * over the wallpaper and which system bars are hidden.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import projekt.launcher.App;

/** The root of the home layout. */
public class LauncherRootView extends FrameLayout {
    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the home screen out again with the window's current insets. */
    public void refresh() {
        requestApplyInsets();
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyDesktopSettings();
    }

    /**
     * The wallpaper dimmer's scrim behind the home screen, at its strength (stored inverted:
     * 0.2 dims by 80 %), and the system bars that status_navigation_bars hides.
     */
    public void applyDesktopSettings() {
        SharedPreferences prefs = App.getPrefs().prefs;
        // With the default strength 0.2 the alpha is round(0.8 × 255) = 204; with the toggle off
        // the scrim is fully transparent.
        int alpha = prefs.getBoolean("wallpaper_dimmer_toggle", false)
                ? Math.round((1 - prefs.getFloat("wallpaper_dimmer_strength", 0.2f)) * 255) : 0;
        setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        int hidden;
        switch (App.getPrefs().getImmersiveMode()) {
            case 2:
                hidden = SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                break;
            case 3:
                hidden = SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                break;
            case 4:
                hidden = SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            default:
                hidden = 0;
        }
        // Any hidden bar adds the sticky immersive flag, so a swipe shows the bars only for a
        // while; modes other than 2, 3 and 4 hide nothing and clear all flags.
        setSystemUiVisibility(hidden == 0 ? 0 : hidden | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
