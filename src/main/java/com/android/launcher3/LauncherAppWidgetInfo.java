/*
 * A home-screen item of the widget type, holding its bound widget id, its provider and its host
 * view once made.
 */
package com.android.launcher3;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;

/** A widget item: where it is, its bound widget and provider, and the view that shows it once made. */
public class LauncherAppWidgetInfo extends ItemInfo {
    public static final int ITEM_TYPE_APPWIDGET = 4;

    public AppWidgetHostView hostView;
    /** The id the widget is bound under, as the favorites table stores it. */
    public int appWidgetId = -1;
    public ComponentName providerName;

    public LauncherAppWidgetInfo() {
        // The constructor fixes the type and puts a new widget on the desktop, while the other
        // position fields keep ItemInfo's defaults.
        itemType = ITEM_TYPE_APPWIDGET;
        container = CONTAINER_DESKTOP;
    }
}
