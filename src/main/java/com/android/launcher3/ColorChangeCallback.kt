/*
 * Resolves the floating background colour afresh on every call, from the dialog's window context,
 * so it follows that context's current theme.
 */
package com.android.launcher3

import com.afollestad.materialdialogs.utils.MDUtil

/** The dialog background when the theme sets no md_background_color: the floating background. */
class ColorChangeCallback(private val dialog: ThemedMaterialDialog) : () -> Int {
    override fun invoke(): Int =
        MDUtil.resolveColor(dialog.windowContext, null, android.R.attr.colorBackgroundFloating, null)
}
