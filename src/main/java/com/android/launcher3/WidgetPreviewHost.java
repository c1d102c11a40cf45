/*
 * Wraps a Context so that code receiving it as an ordinary context can also reach the widget host,
 * the device grid and the target page, through final fields set once at construction. Every other
 * context call goes to the wrapped base.
 */
package com.android.launcher3;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Where a widget being added is shown: the widget host that makes its view, the grid that gives
 * its span, and the page of cells (page) that the view goes on.
 */
public class WidgetPreviewHost extends ContextWrapper {
    public final AppWidgetHost appWidgetHost;
    public final DeviceProfile workspaceLayout;
    public final ShortcutAndWidgetContainer page;

    public WidgetPreviewHost(Context base, AppWidgetHost appWidgetHost, DeviceProfile workspaceLayout, ShortcutAndWidgetContainer page) {
        super(base);
        this.appWidgetHost = appWidgetHost;
        this.workspaceLayout = workspaceLayout;
        this.page = page;
    }
}
