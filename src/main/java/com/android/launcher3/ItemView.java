/*
 * A widget host view that adds nothing beyond the platform AppWidgetHostView constructor.
 */
package com.android.launcher3;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/** The view of a widget on the home screen; clicks in it launch from it. */
public class ItemView extends AppWidgetHostView {
    public ItemView(Context context) {
        super(context);
    }
}
