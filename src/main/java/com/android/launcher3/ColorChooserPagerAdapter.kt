/*
 * Hands back views that are already inside the pager instead of inflating pages: position 0 maps
 * to the preset grid and position 1 to the custom page.
 */
package com.android.launcher3

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import projekt.launcher.R

/** The colour chooser's two pages, preset grid and custom ARGB, both laid out in the pager. */
class ColorChooserPagerAdapter : PagerAdapter() {
    override fun getCount() = 2

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        container.findViewById<View>(if (position == 0) R.id.colorPresetGrid else R.id.colorArgbPage)!!

    override fun isViewFromObject(view: View, item: Any) = view === item

    /**
     * Nothing is removed, since the pages belong to the layout and are found again by id.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = Unit
}
