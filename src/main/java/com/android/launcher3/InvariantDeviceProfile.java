/*
 * Reads the grid sizes once, into final fields, when the object is built, so a preference changed
 * later needs a new instance.
 */
package com.android.launcher3;

import android.content.Context;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * The launcher grid: desktop rows and columns, dock icons and dock pages, from the grid
 * preferences. The first read of each grid size stores the default from resources.
 */
public class InvariantDeviceProfile {
    public final int numRows;
    public final int numColumns;
    public final int numHotseatIcons;
    public final int numHotseatPages;

    public InvariantDeviceProfile(Context context) {
        LauncherPrefs prefs = App.getPrefs();
        // The resource integer is only the fallback handed to the prefs getter.
        numRows = prefs.getDesktopRows(context.getResources().getInteger(R.integer.default_grid_rows));
        numColumns = prefs.getDesktopColumns(context.getResources().getInteger(R.integer.default_grid_columns));
        numHotseatIcons = prefs.getHotseatColumns(context.getResources().getInteger(R.integer.default_hotseat_icons));
        // Read straight from shared preferences with 1 as the default; getInt writes nothing back.
        numHotseatPages = prefs.prefs.getInt("pref_hotseat_pages", 1);
    }
}
