package com.android.launcher3

import android.view.View

/** The window root views, as the window manager adds and removes them. */
class RootViewsTracker {
    /**
     * JvmField exposes views as a plain field for Java readers.
     */
    @JvmField
    val views = ArrayList<View>()
}
