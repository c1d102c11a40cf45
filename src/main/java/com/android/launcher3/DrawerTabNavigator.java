package com.android.launcher3;

import android.content.Context;
import android.content.res.TypedArray;

import projekt.launcher.App;

/** Theme helpers of the app drawer. */
public final class DrawerTabNavigator {
    /** The colour that a theme attribute of the context gives, 0 when the theme has none. */
    public static int resolveAttrColor(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /** The launcher's accent colour: the one picked in the colours page, else the theme's. */
    public static int getAccentColor(Context context) {
        return App.getAppPrefs().getInt("pref_launcher_accent_color",
                resolveAttrColor(context, android.R.attr.colorAccent));
    }

    /** The drawer's scroll indicator takes the theme's accent colour. */
    public static int getDefaultScrollIndicator(Context context) {
        return resolveAttrColor(context, android.R.attr.colorAccent);
    }
}
