/*
 * Builds a RootViewsTracker and, when WindowManagerHolder yields both a window manager object and
 * its views field, copies the current views into the tracker's list and stores that list in the
 * field in place of the old one.
 */
package com.android.launcher3

import android.util.Log
import android.view.View
import java.util.ArrayList

object WindowViewsCollector : () -> RootViewsTracker {
    override fun invoke(): RootViewsTracker {
        val tracker = RootViewsTracker()
        try {
            val windowManagerImpl = WindowManagerHolder.manager.value
            if (windowManagerImpl != null) {
                val mViewsField = WindowManagerHolder.viewsField.value
                if (mViewsField != null) {
                    // Replace the window manager's view list with the tracked one, keeping the current views
                    val views = tracker.views
                    views.addAll(mViewsField.get(windowManagerImpl) as ArrayList<View>)
                    mViewsField[windowManagerImpl] = views
                }
            }
        } catch (e: Throwable) {
            // Any failure is only logged, and the tracker is still returned with whatever views
            // were copied before it.
            Log.w("WindowManagerSpy", e)
        }

        return tracker
    }
}
