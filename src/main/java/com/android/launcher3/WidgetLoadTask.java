/*
 * Binds a pending app widget into the preview. It creates the widget's host view, stores the view
 * on the item, and adds it hidden to the page at cell 0,0 with the item's span.
 */
package com.android.launcher3;

import android.appwidget.AppWidgetHostView;
import android.view.View;

public final class WidgetLoadTask implements Runnable {

    public final WidgetHolder widgetHolder;
    public final LauncherHost host;

    public WidgetLoadTask(WidgetHolder widgetHolder, LauncherHost host) {
        this.widgetHolder = widgetHolder;
        this.host = host;
    }

    @Override
    public final void run() {
        int widgetId = this.widgetHolder.widgetId;
        // -1 means no widget id is pending, and the id is reset to -1 below, so a second run does
        // nothing.
        if (widgetId != -1) {
            AppWidgetHostView view = this.widgetHolder.previewHost.appWidgetHost.createView(this.widgetHolder.previewHost, widgetId, this.host);
            this.widgetHolder.item.hostView = view;
            this.widgetHolder.widgetId = -1;
            view.setVisibility(View.INVISIBLE);
            int[] span = this.widgetHolder.previewHost.workspaceLayout.getSpanSize(this.widgetHolder.item);

            ShortcutAndWidgetContainer.LayoutParams lp = new ShortcutAndWidgetContainer.LayoutParams(span[0], span[1]);
            lp.cellX = 0;
            lp.cellY = 0;
            // The view is fixed at the grid origin, and the item's own cell position is not used.
            lp.isLockedToGrid = true;

            view.setLayoutParams(lp);
            this.widgetHolder.previewHost.page.addView(view);
            this.widgetHolder.widgetContainer.setTag(this.widgetHolder.item);
        }
    }
}
