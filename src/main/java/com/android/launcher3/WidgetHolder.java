/*
 * Carries one widget placement: the preview host that builds and positions its view, the stored
 * item, and the frame that holds it. Only widgetId changes after construction.
 */
package com.android.launcher3;

import android.view.View;

/** A widget being added: the id bound for it (-1 once its view is made), its item and its frame. */
public class WidgetHolder {
    public int widgetId = -1;
    public final WidgetPreviewHost previewHost;
    public final LauncherAppWidgetInfo item;
    public final View widgetContainer;

    public WidgetHolder(WidgetPreviewHost previewHost, LauncherAppWidgetInfo item, View widgetContainer) {
        this.previewHost = previewHost;
        this.item = item;
        this.widgetContainer = widgetContainer;
    }
}
