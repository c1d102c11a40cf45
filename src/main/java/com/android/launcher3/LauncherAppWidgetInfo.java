package com.android.launcher3;

import android.appwidget.AppWidgetHostView;

/** A widget item: where it is, and the view that shows it once made. */
public class LauncherAppWidgetInfo extends ItemInfo {
    public AppWidgetHostView hostView;
}
