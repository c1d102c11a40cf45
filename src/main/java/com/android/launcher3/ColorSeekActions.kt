/*
 * Slider, hex and Done handlers for the colour chooser, each built around a dialog and the colour
 * callback. Slider and hex changes go through ColorChooserViews and then mark the custom page
 * valid; Done reads the current selection through ColorChooserUtils.
 */
package com.android.launcher3

import android.app.Dialog

/**
 * A slider of the custom ARGB page moved: the values and the preview show the new colour and Done
 * becomes usable.
 */
open class CustomColorSeekAction<D : Dialog>(
    val dialog: D, val initialColor: Int?, val callback: (D, Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // All four sliders are read again, so every channel's handler gives the same result for
        // the same slider positions.
        val page = ColorChooserViews(dialog)
        page.showValues()
        page.previewFrame.setColor(page.color)
        ColorChooserUtils.updateCustomPageSelection(dialog, true, callback)
    }
}

/**
 * The channel subclasses add nothing to the shared handler.
 */
class AlphaSeekAction<D : Dialog>(dialog: D, initialColor: Int?, callback: (D, Int) -> Unit) :
    CustomColorSeekAction<D>(dialog, initialColor, callback)

class RedSeekAction<D : Dialog>(dialog: D, initialColor: Int?, callback: (D, Int) -> Unit) :
    CustomColorSeekAction<D>(dialog, initialColor, callback)

class GreenSeekAction<D : Dialog>(dialog: D, initialColor: Int?, callback: (D, Int) -> Unit) :
    CustomColorSeekAction<D>(dialog, initialColor, callback)

class BlueSeekAction<D : Dialog>(dialog: D, initialColor: Int?, callback: (D, Int) -> Unit) :
    CustomColorSeekAction<D>(dialog, initialColor, callback)

/** A valid hex code was typed: the sliders follow it and Done becomes usable. */
class HexColorChangedAction<D : Dialog>(
    val dialog: D, val customPage: ColorChooserViews, val initialColor: Int?, val callback: (D, Int) -> Unit
) : (Int) -> Boolean {
    override fun invoke(color: Int): Boolean {
        customPage.setColor(color)
        ColorChooserUtils.updateCustomPageSelection(dialog, true, callback)
        return true
    }
}

/** Done: hands the selected colour, preset or custom, to the callback. */
class PositiveColorAction<D : Dialog>(
    val dialog: D, val allowCustomArgb: Boolean, val callback: (D, Int) -> Unit
) : (D) -> Unit {
    override fun invoke(shown: D) {
        // When nothing is selected the selection is null, and the callback is not called.
        ColorChooserUtils.selectedColor(dialog, allowCustomArgb)?.let { callback(dialog, it) }
    }
}
