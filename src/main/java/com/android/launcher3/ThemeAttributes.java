/*
 * Static colour and size helpers; most read a theme attribute through resolveAttrColor, while the
 * accent prefers a saved preference.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.TypedArray;

import com.afollestad.materialdialogs.utils.MDUtil;

import kotlin.jvm.functions.Function0;

import projekt.launcher.App;

/** Theme helpers of the app drawer. */
public final class ThemeAttributes {
    /** The colour that a theme attribute of the context gives, 0 when the theme has none. */
    public static int resolveAttrColor(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        // A missing attribute gives 0, the fallback passed to getColor.
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /** The launcher's accent colour: the one picked in the colours page, else the theme's. */
    public static int getAccentColor(Context context) {
        // The theme colour is resolved on every call, even when the preference holds a value, and
        // is used only when none is saved.
        return App.getAppPrefs().getInt("pref_launcher_accent_color",
                resolveAttrColor(context, android.R.attr.colorAccent));
    }

    /** True on a screen at least 600dp wide in both orientations. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the narrower side, so a 600×960dp screen counts in either
        // orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The colour of a theme attribute of the dialog's window context, else the fallback's. */
    public static int resolveColor(android.app.Dialog dialog, int attr, Function0<Integer> fallback) {
        // Passes null as the resource argument, leaving attr and the fallback to MDUtil.
        return MDUtil.INSTANCE.resolveColor(dialog.getContext(), null, attr, fallback);
    }

    /** The drawer's scroll indicator takes the theme's accent colour. */
    public static int getDefaultScrollIndicator(Context context) {
        // Same result as getThemeColor(context, android.R.attr.colorAccent), ignoring any saved
        // accent preference.
        return resolveAttrColor(context, android.R.attr.colorAccent);
    }

    /** The colour of a theme attribute, as resolveAttrColor gives it. */
    public static int getThemeColor(Context context, int attr) {
        return resolveAttrColor(context, attr);
    }

    /** The colour that tints the coloured search icons. */
    public static int getGoogleColor(Context context) {
        return context.getColor(projekt.launcher.R.color.qsb_icon_google_color);
    }
}
