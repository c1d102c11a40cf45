/*
 * Forwards onPageSelected to the lambda and ignores its result; the other pager callbacks stay as
 * SimpleOnPageChangeListener's no-ops.
 */
package com.android.launcher3

import androidx.viewpager.widget.ViewPager

/** Hands the position of each newly selected pager page to an action. */
class PageSelectedListener(private val action: (Int) -> Any?) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        action(position)
    }
}
