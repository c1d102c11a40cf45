/*
 * Looks up the custom page's sliders, value labels and preview anew each time it is built, and
 * fails on a null assertion if any of them is missing. The sliders are the only store of the
 * colour: color reads them, and setColor writes them and then refreshes the labels and preview
 * from them.
 */
package com.android.launcher3

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.color.view.ObservableSeekBar
import projekt.launcher.R

/** The views of the colour chooser's custom ARGB page. */
class ColorChooserViews(dialog: Dialog) {
    val previewFrame = PreviewFrameView(dialog.findViewById(R.id.preview_frame))
    val alphaLabel: TextView = dialog.findViewById(R.id.alpha_label)!!
    val alphaSeeker: ObservableSeekBar = dialog.findViewById(R.id.alpha_seeker)!!
    val alphaValue: TextView = dialog.findViewById(R.id.alpha_value)!!
    val redLabel: TextView = dialog.findViewById(R.id.red_label)!!
    val redSeeker: ObservableSeekBar = dialog.findViewById(R.id.red_seeker)!!
    val redValue: TextView = dialog.findViewById(R.id.red_value)!!
    val greenSeeker: ObservableSeekBar = dialog.findViewById(R.id.green_seeker)!!
    val greenValue: TextView = dialog.findViewById(R.id.green_value)!!
    val blueSeeker: ObservableSeekBar = dialog.findViewById(R.id.blue_seeker)!!
    val blueValue: TextView = dialog.findViewById(R.id.blue_value)!!

    /** The colour of the sliders; opaque while the alpha slider is hidden. */
    val color: Int
        get() = Color.argb(
            if (alphaSeeker.visibility == View.VISIBLE) alphaSeeker.progress else 255,
            redSeeker.progress, greenSeeker.progress, blueSeeker.progress
        )

    /** Shows the colour on the sliders, their values and the preview. */
    fun setColor(color: Int) {
        // Progress is set before showValues, because showValues reads the label text from the
        // sliders.
        alphaSeeker.updateProgress(Color.alpha(color))
        redSeeker.updateProgress(Color.red(color))
        greenSeeker.updateProgress(Color.green(color))
        blueSeeker.updateProgress(Color.blue(color))
        showValues()
        // The preview reads the colour back from the sliders rather than using the argument. With
        // the alpha slider hidden, setting 0x80FF0000 previews as opaque 0xFFFF0000, and with it
        // shown the preview keeps alpha 128.
        previewFrame.setColor(this.color)
    }

    fun showValues() {
        alphaValue.text = alphaSeeker.progress.toString()
        redValue.text = redSeeker.progress.toString()
        greenValue.text = greenSeeker.progress.toString()
        blueValue.text = blueSeeker.progress.toString()
    }
}
