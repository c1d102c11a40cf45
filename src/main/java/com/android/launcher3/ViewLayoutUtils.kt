/*
 * Two small view helpers: one takes a view out of layout with GONE, the other zeroes its top
 * margin.
 */
package com.android.launcher3

import android.view.View
import android.view.ViewGroup

object ViewLayoutUtils {
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun clearTopMargin(view: View) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        // Editing the params in place needs requestLayout to take effect; the cast throws if the
        // params carry no margins.
        view.requestLayout()
    }
}
