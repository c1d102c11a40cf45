/*
 * Both functions take a trailing defaults mask and never read it. customView records the padding
 * flag on the dialog and adds the layout as its content; resolveColor hands the lookup to MDUtil.
 */
package com.android.launcher3

import android.content.Context
import com.afollestad.materialdialogs.utils.MDUtil

/**
 * Content and colours of a ThemedMaterialDialog. Each function takes, last, the mask of the
 * arguments its caller left at their defaults; the values passed for those already are the
 * defaults, so the mask changes nothing.
 */
object DialogViews {
    /**
     * Adds the layout viewRes as the dialog's content, without scrolling. noVerticalPadding
     * stops show() from padding the content when there is no title.
     */
    @JvmStatic
    fun customView(dialog: ThemedMaterialDialog, viewRes: Int, noVerticalPadding: Boolean, defaultsMask: Int): ThemedMaterialDialog {
        // The flag is recorded before the view is added, under the key that show() looks up later.
        dialog.tagMap["md.custom_view_no_vertical_padding"] = noVerticalPadding
        dialog.dialogLayout.contentLayout.addCustomView(viewRes, null, false, noVerticalPadding, false)
        return dialog
    }

    /** The colour resource res, else the theme attribute attr, else fallback's colour, else 0. */
    @JvmStatic
    fun resolveColor(context: Context, res: Int?, attr: Int?, fallback: (() -> Int)?, defaultsMask: Int): Int =
        MDUtil.resolveColor(context, res, attr, fallback)
}
