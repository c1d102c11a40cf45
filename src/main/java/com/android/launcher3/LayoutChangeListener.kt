package com.android.launcher3

import android.view.View
import projekt.launcher.ProjektLauncher
import projekt.launcher.R

/** Keeps the icon-pack panel above the dock: each layout lifts it by the dock's height. */
class LayoutChangeListener(private val launcher: ProjektLauncher) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val dock = launcher.findViewById<View>(R.id.hotseat)
        view.translationY = -(dock?.height ?: 0).toFloat()
    }
}
