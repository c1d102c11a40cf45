/*
 * Wraps one colour in a stateless ColorStateList and sets that list on both the thumb and the
 * progress track, so every state shows the same colour.
 */
package com.android.launcher3

import android.content.res.ColorStateList
import android.widget.SeekBar

object SeekBarTint {
    /** Colours the thumb and the progress track of a slider. */
    fun tint(seekBar: SeekBar, color: Int) {
        val tint = ColorStateList.valueOf(color)
        seekBar.thumbTintList = tint
        seekBar.progressTintList = tint
    }
}
