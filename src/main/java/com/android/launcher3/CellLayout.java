/*
 * A grid page that builds its shortcut-and-widget layer lazily, adding it as a child the first
 * time anyone asks for it.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** One page of the home grid. */
public class CellLayout extends FrameLayout {
    private ShortcutAndWidgetContainer shortcutsAndWidgets;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layer of the page that holds its shortcuts and widgets at their cells, added on first use. */
    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        // The layer is created on the first call and reused afterwards, so every caller gets the
        // same child and the page never holds two.
        if (shortcutsAndWidgets == null) {
            shortcutsAndWidgets = new ShortcutAndWidgetContainer(getContext(), null, 1, 1);
            // MATCH_PARENT on both axes makes the layer cover the whole page.
            addView(shortcutsAndWidgets, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return shortcutsAndWidgets;
    }

    /** Set while an item waits to be placed on this page. */
    public boolean updatePending;
}
