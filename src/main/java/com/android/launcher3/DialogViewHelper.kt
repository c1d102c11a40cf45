package com.android.launcher3

import android.view.View

/** Views of a ThemedMaterialDialog, for Java callers. */
object DialogViewHelper {
    /** The custom view that DialogViews.customView added; fails when none was added. */
    @JvmStatic
    fun getContentView(dialog: ThemedMaterialDialog): View =
        dialog.dialogLayout.contentLayout.customView
            ?: throw IllegalStateException("You have not setup this dialog as a customView dialog.")
}
