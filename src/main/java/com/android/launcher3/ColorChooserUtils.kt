/*
 * Keeps no state of its own: every call finds the dialog's grid, pager, custom page or Done button
 * by id and reads or changes it. updateGridLayout must run before selectedColor, which casts the
 * grid's adapter and fails while there is none.
 */
package com.android.launcher3

import android.app.Dialog
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import projekt.launcher.R

/** The colour chooser's state, read from and written to the views of its dialog. */
object ColorChooserUtils {
    /**
     * Fills the preset grid. Sub-colour levels and a grid cell that opens the custom page are not
     * offered: the custom page is the pager's second page.
     */
    fun <D : Dialog> updateGridLayout(
        dialog: D, colors: IntArray, subColors: Array<IntArray>?, initialSelection: Int?,
        waitForPositiveButton: Boolean, callback: (D, Int) -> Unit, enableARGBButton: Boolean
    ) {
        val grid = dialog.findViewById<RecyclerView>(R.id.colorPresetGrid)!!
        // The column count comes from a resource, so it can differ by configuration.
        val columns = dialog.context.resources.getInteger(R.integer.color_grid_column_count)
        grid.layoutManager = GridLayoutManager(dialog.context, columns)
        // Each call installs a new adapter, so the selection starts over from initialSelection.
        grid.adapter = ColorChooserGridAdapter(dialog, colors, initialSelection, waitForPositiveButton, callback)
    }

    /** After a change on the custom page, Done is usable while the page holds a valid colour. */
    fun <D : Dialog> updateCustomPageSelection(dialog: D, valid: Boolean, callback: (D, Int) -> Unit) {
        setPositiveEnabled(dialog, valid)
    }

    /** The custom page's colour while it is shown, else the selected preset, or null. */
    fun selectedColor(dialog: Dialog, allowCustomArgb: Boolean): Int? {
        val pager = dialog.findViewById<ViewPager>(R.id.colorChooserPager)
        // Page index 1 is the custom page. Without a pager, or when custom ARGB is not allowed,
        // the grid's preset decides.
        if (allowCustomArgb && pager != null && pager.currentItem == 1) {
            return ColorChooserViews(dialog).color
        }
        val grid = dialog.findViewById<RecyclerView>(R.id.colorPresetGrid)!!
        return (grid.adapter as ColorChooserGridAdapter<*>).selectedColor
    }

    fun setPositiveEnabled(dialog: Dialog, enabled: Boolean) {
        // Does nothing when the dialog has no positive button.
        dialog.findViewById<View>(R.id.md_button_positive)?.isEnabled = enabled
    }

    /** A button counts as visible only with some text. */
    fun isVisible(view: View?): Boolean = when {
        view == null || view.visibility != View.VISIBLE -> false
        // A Button whose text is only spaces counts as hidden, while a plain TextView with empty
        // text still counts as visible.
        view is Button -> view.text.isNotBlank()
        else -> true
    }
}
