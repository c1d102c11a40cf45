/*
 * On every layout, moves the laid-out view vertically so its bottom meets the top of the drawer
 * indicator, or the workspace's bottom when there is no indicator.
 */
package com.android.launcher3

import android.view.View
import projekt.launcher.ProjektLauncher
import projekt.launcher.R

/** Keeps the icon-pack panel above the dock and the drawer indicator over it: each layout lifts it there. */
class LayoutChangeListener(private val launcher: ProjektLauncher) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val indicator = launcher.findViewById<View>(R.id.drawer_indicator)
        // Indicator top 1800 and view bottom 1900 give translationY -100, lifting the view by 100
        // pixels.
        view.translationY = ((indicator?.top ?: launcher.workspace.bottom) - bottom).toFloat()
    }
}
