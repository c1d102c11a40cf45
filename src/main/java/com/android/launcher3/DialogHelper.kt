/*
 * Gives a centred dialog its theme, layout, rounded background, screen-bounded size and initial
 * focus. It keeps no state, so one object serves every dialog.
 */
package com.android.launcher3

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import projekt.launcher.R
import kotlin.math.min

/** The centred, modal behaviour of ThemedMaterialDialog. */
object DialogHelper : DialogBehavior {
    /**
     * The dialog theme. Phones (compact true) and tablets get the same one: dark while the system
     * is in night mode, else light.
     */
    @JvmStatic
    fun getDialogTheme(compact: Boolean): Int {
        // The system-wide configuration is read rather than the context's, so only the device's
        // night setting decides the theme.
        val night = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (night == Configuration.UI_MODE_NIGHT_YES) R.style.MD_Dark else R.style.MD_Light
    }

    /**
     * The layout is inflated with no parent and is not attached, so the caller adds the returned
     * group itself.
     */
    fun inflateLayout(
        context: Context, window: Window, inflater: LayoutInflater, dialog: ThemedMaterialDialog
    ): ViewGroup = inflater.inflate(R.layout.themed_dialog_base, null, false) as ViewGroup

    /** The layout draws the background colour with rounded corners and clips its children to it. */
    fun applyCornerRadius(layout: DialogLayout, color: Int, cornerRadius: Float) {
        layout.background = GradientDrawable().apply {
            this.cornerRadius = cornerRadius
            setColor(color)
        }
        layout.clipToOutline = true
    }

    override fun applyLayout(context: Context, window: Window, layout: DialogLayout, maxWidth: Int?) {
        // A maxWidth of 0 leaves the window untouched, soft input mode included; null falls back
        // to the max-width dimension.
        if (maxWidth == 0) {
            return
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val res = context.resources
        val metrics = res.displayMetrics
        // The layout's height is capped at the screen minus the vertical margin at top and bottom:
        // 2340 - 2 × 24 = 2292.
        layout.maxHeight = metrics.heightPixels - res.getDimensionPixelSize(R.dimen.md_dialog_vertical_margin) * 2
        val params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        val fitWidth = metrics.widthPixels - res.getDimensionPixelSize(R.dimen.md_dialog_horizontal_margin) * 2
        // The width is the smaller of the wanted maximum and the screen minus the side margins:
        // 560 against 1080 - 64 = 1016 gives 560.
        params.width = min(maxWidth ?: res.getDimensionPixelSize(R.dimen.md_dialog_max_width), fitWidth)
        window.attributes = params
    }

    override fun onPreShow(dialog: ThemedMaterialDialog) = Unit

    /** The negative button, else the positive one, takes the focus once the dialog shows. */
    override fun onPostShow(dialog: ThemedMaterialDialog) {
        val negative = dialog.getActionButton(2)
        val focused = if (ColorMatrices.isVisible(negative)) negative else dialog.getActionButton(1)
        if (ColorMatrices.isVisible(focused)) {
            // The focus request is posted rather than made directly, so it runs on a later turn of
            // the main thread, after show returns.
            focused.post { focused.requestFocus() }
        }
    }

    override fun onDismiss(): Boolean = false
}
