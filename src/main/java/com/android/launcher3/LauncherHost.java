/*
 * Wraps a widget provider's platform info in the launcher's own subclass by copying it through a
 * Parcel.
 */
package com.android.launcher3;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcel;

/** A widget provider as the launcher hosts it: the provider info that its widget views are made from. */
public class LauncherHost extends AppWidgetProviderInfo {
    public LauncherHost(Parcel in) {
        super(in);
    }

    /** A copy of the platform's info of the provider. */
    public static LauncherHost fromProviderInfo(AppWidgetProviderInfo info) {
        Parcel parcel = Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            // Rewinding to the start lets the constructor read what was just written; recycle in
            // finally frees the parcel even if reading throws.
            parcel.setDataPosition(0);
            return new LauncherHost(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
