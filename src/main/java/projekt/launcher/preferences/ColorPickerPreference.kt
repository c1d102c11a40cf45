/*
 * Stores a single color int as a persisted preference and edits it through a color chooser dialog.
 * At construction it builds presetColors from wallpaper palette swatches, or else dynamic
 * wallpaper colors, followed by resource accent colors. onSetInitialValue loads the stored int
 * into currentValue, using null for the unset state, and onBindViewHolder and getSummary render
 * from that field. onClick builds either a plain grid or a pager with a custom ARGB page. Every
 * selection path funnels through one callback that consults the change listener, persists the int
 * and calls notifyChanged, while the neutral button removes the key to reset.
 */
package projekt.launcher.preferences

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.preference.Preference
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.color.view.ObservableSeekBar
import com.android.launcher3.PreviewFrameView
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.android.launcher3.DialogTitleLayout
import com.afollestad.viewpagerdots.DotsIndicator
import com.android.launcher3.AlphaSeekAction
import com.android.launcher3.BlueSeekAction
import com.android.launcher3.ColorChooserPagerAdapter
import com.android.launcher3.ColorChooserUtils
import com.android.launcher3.ColorChooserViews
import com.android.launcher3.HexFieldVisibilityAction
import com.android.launcher3.DialogActions
import com.android.launcher3.DialogViews
import com.android.launcher3.GreenSeekAction
import com.android.launcher3.HexColorChangedAction
import com.android.launcher3.PageSelectedListener
import androidx.palette.graphics.Palette
import com.android.launcher3.PositiveColorAction
import com.android.launcher3.RedSeekAction
import com.android.launcher3.SeekBarTint
import com.android.launcher3.ThemedMaterialDialog
import com.android.launcher3.ViewLayoutUtils
import com.android.launcher3.LauncherCompatHelper
import com.android.launcher3.compatuioverrides.dynamicui.DynamicColorsProvider

import projekt.launcher.R
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.PreferenceViewHolder

/**
 * Preference holding one color int. The value -1 means no color is set, both as the default and when
 * read back through getCurrentValue.
 */
class ColorPickerPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Swatch or dynamic colors come first, then R.array.launcher_accent_colors; the dialog shows
     * them after any custom current color.
     */
    @JvmField
    val presetColors: IntArray
    /**
     * Read from attribute 2 with default true; picks the pager with a custom ARGB page over the
     * plain grid in onClick.
     */
    @JvmField
    val customArgb: Boolean
    /**
     * Read from attribute 1 with default true; when false, the alpha controls are hidden and
     * getSummary drops the first two hex digits.
     */
    @JvmField
    val showAlpha: Boolean

    /**
     * Null when nothing is stored; kept in step with the persisted int by onSetInitialValue, the
     * dialog callback and the reset button.
     */
    @JvmField
    var currentValue: Int? = null

    init {
        // The widget layout supplies the colorPreview ImageView that onBindViewHolder tints.
        widgetLayoutResource = R.layout.color_preview_widget
        isPersistent = true

        // Every attribute read happens before the recycle call at the end of init, after which the
        // array must not be used.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerPreference, defStyleAttr, defStyleRes)

        // Turning attribute 0 off gives an empty array rather than null, so the dynamic-colors
        // fallback below is skipped and only accent colors remain. Without storage permission the
        // result is null and the fallback applies.
        val wallpaperColors = if (a.getBoolean(0, true)) {
            if (LauncherCompatHelper.hasStoragePermission(context)) {
                // A missing or recycled bitmap yields null, which also sends the code to the
                // dynamic-colors fallback.
                LauncherCompatHelper.getWallpaperBitmap(context)
                    ?.takeUnless { it.isRecycled }
                    ?.let { bitmap ->
                        try {
                            // Generate a Palette with a maximum of 17 colors
                            val palette = Palette.Builder(bitmap).maximumColorCount(17).generate()
                            // Sorting by population puts the most common swatch first, so the
                            // dominant wallpaper color leads the preset list.
                            palette.swatches
                                .toMutableList()
                                .apply { sortByDescending { it.population } }
                                .map { swatch -> swatch.rgb }
                                .toIntArray()
                        } catch (e: IllegalArgumentException) {
                            // A Palette failure is treated like a missing bitmap and falls through
                            // to the dynamic colors.
                            null
                        }
                    }
            } else null
        } else intArrayOf()

        // The fallback runs only when wallpaperColors is null, and an empty array is kept as is.
        // If both sources are null, no wallpaper entries are added.
        val colorPickerDefaultColor: IntArray? = wallpaperColors
            ?: DynamicColorsProvider.getInstance(context).getWallpaperColors()?.run {
                intArrayOf(primary, secondary, tertiary)
            }

        // Accent colors defined in resources, appended after the wallpaper colors
        val wellKnownColors = context.resources.getIntArray(R.array.launcher_accent_colors)

        // Example: three dynamic colors and five accents give eight presets, with the dynamic ones
        // first.
        presetColors = intArrayOf(*(colorPickerDefaultColor ?: intArrayOf()), *wellKnownColors)
        customArgb = a.getBoolean(2, true)
        showAlpha = a.getBoolean(1, true)
        // Falls back to -1 when attribute 3 is absent. -1 is also the int of opaque white
        // (0xFFFFFFFF), so a stored white is told from it by its key.
        setDefaultValue(a.getColor(3, -1))

        a.recycle()
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // A default that is not an Int falls back to -1 before the persisted int is read.
        val value = getPersistedInt((defaultValue as? Int) ?: -1)
        // Maps an unstored -1 sentinel to null so the summary and preview show the default state.
        currentValue = if (value != -1 || sharedPreferences?.contains(key) == true) value else null
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val preview = holder.findViewById(R.id.colorPreview) as ImageView
        // An unset value filters with 0, a fully transparent color.
        preview.setColorFilter(currentValue ?: 0)
    }

    override fun onClick() {
        // A custom current color that is not a preset is placed ahead of the presets so it appears
        // in the grid. An unset -1 or a preset color adds nothing, which avoids a duplicate tile.
        val initialSelection: IntArray =
            if (getCurrentValue() == -1 || presetColors.contains(getCurrentValue())) {
                intArrayOf()
            } else {
                intArrayOf(getCurrentValue())
            }

        val dialog = ThemedMaterialDialog(context)
        val titleText = title.toString()
        val titleLayout: DialogTitleLayout = dialog.view.titleLayout
        DialogActions.populateText(
            dialog, titleLayout.findViewById(R.id.md_text_title), null, titleText, 0, dialog.titleFont,
            R.attr.md_color_title, 8
        )

        val colors = initialSelection + presetColors
        val allowCustomArgb = customArgb
        val showAlphaSelector = showAlpha
        val initialColor = currentValue
        // Shared by the grid, hex field, seek bars and positive button. It persists only when the
        // change listener accepts and the value differs, so reselecting the same color skips
        // notifyChanged.
        val colorCallback: (ThemedMaterialDialog, Int) -> Unit = { _, intValue ->
            if (callChangeListener(intValue) &&
                currentValue != intValue
            ) {
                currentValue = intValue
                persistInt(intValue)
                notifyChanged()
            }
        }

        val config = dialog.config
        config["color_wait_for_positive"] = true
        config["color_custom_argb"] = allowCustomArgb
        config["color_show_alpha"] = showAlphaSelector
        config["color_change_action_button_color"] = false
        // Without custom ARGB only the preset grid is shown; otherwise a pager holds the grid plus
        // the custom page.
        if (!allowCustomArgb) {
            DialogViews.customView(dialog, R.layout.md_color_chooser_base_grid, false, 62)
            ColorChooserUtils.updateGridLayout(dialog, colors, null, initialColor, true, colorCallback, allowCustomArgb)
        } else {
            DialogViews.customView(dialog, R.layout.md_color_chooser_base_pager, true, 54)
            val viewPager: ViewPager = dialog.findViewById(R.id.colorChooserPager)
            viewPager.adapter = ColorChooserPagerAdapter()
            viewPager.addOnPageChangeListener(
                PageSelectedListener(HexFieldVisibilityAction(dialog, allowCustomArgb))
            )
            val dots: DotsIndicator? = dialog.findViewById(R.id.colorChooserPagerDots)
            // The dots view may be absent from the layout, and the pager is set up either way.
            dots?.run {
                attachViewPager(viewPager)
                setDotTint(
                    DialogViews.resolveColor(dialog.windowContext, null, android.R.attr.textColorPrimary, null, 10)
                )
            }
            ColorChooserUtils.updateGridLayout(dialog, colors, null, initialColor, true, colorCallback, allowCustomArgb)

            // Custom ARGB page
            val customPage = ColorChooserViews(dialog)
            SeekBarTint.tint(
                customPage.alphaSeeker,
                DialogViews.resolveColor(dialog.windowContext, null, android.R.attr.textColorSecondary, null, 10)
            )
            SeekBarTint.tint(customPage.redSeeker, Color.RED)
            SeekBarTint.tint(customPage.greenSeeker, Color.GREEN)
            SeekBarTint.tint(customPage.blueSeeker, Color.BLUE)
            dialog.config["color_custom_page_view_set"] = customPage
            // With no stored color the custom page is not loaded with a color and only starts at
            // full alpha, 255.
            if (initialColor != null) {
                customPage.setColor(initialColor)
            } else {
                customPage.alphaSeeker.updateProgress(255)
                customPage.alphaValue.text = 255.toString()
            }

            val landscape =
                dialog.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // Hiding alpha in portrait moves the red row directly below the preview frame so it
            // takes the alpha row's place.
            if (!showAlphaSelector) {
                ViewLayoutUtils.hide(customPage.alphaLabel)
                ViewLayoutUtils.hide(customPage.alphaSeeker)
                ViewLayoutUtils.hide(customPage.alphaValue)
                if (!landscape) {
                    val redLabel = customPage.redLabel
                    val params = redLabel.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.BELOW, R.id.preview_frame)
                    redLabel.layoutParams = params
                }
            }
            // In landscape the top margin is cleared on whichever label comes first: red when
            // alpha is hidden, alpha otherwise.
            if (landscape) {
                ViewLayoutUtils.clearTopMargin(if (!showAlphaSelector) customPage.redLabel else customPage.alphaLabel)
            }

            val previewFrame: PreviewFrameView = customPage.previewFrame
            // The hex field and each seek bar get the starting color and report through the same
            // colorCallback.
            previewFrame.onHexChanged =
                HexColorChangedAction(dialog, customPage, initialColor, colorCallback)
            customPage.alphaSeeker.observe(
                listener = AlphaSeekAction(dialog, initialColor, colorCallback)
            )
            customPage.redSeeker.observe(
                listener = RedSeekAction(dialog, initialColor, colorCallback)
            )
            customPage.greenSeeker.observe(
                listener = GreenSeekAction(dialog, initialColor, colorCallback)
            )
            customPage.blueSeeker.observe(
                listener = BlueSeekAction(dialog, initialColor, colorCallback)
            )
            // The second argument is true only when a color was stored.
            ColorChooserUtils.updateCustomPageSelection(dialog, initialColor != null, colorCallback)
        }

        DialogActions.setPositiveButtonEnabled(dialog, false)
        ThemedMaterialDialog.positiveButton(
            dialog, null, PositiveColorAction(dialog, allowCustomArgb, colorCallback), 3
        )

        val resetText: Int? = R.string.reset_icon
        // Reset removes the key with a synchronous commit and nulls currentValue, so the summary
        // returns to summary_default. notifyChanged runs even when there are no shared
        // preferences.
        dialog.neutralButtonListeners.add { _: ThemedMaterialDialog ->
            val preferences = preferenceManager?.sharedPreferences
            if (preferences != null) {
                val editor = preferences.edit()
                currentValue = null
                editor.remove(key)
                editor.commit()
            }
            notifyChanged()
        }
        val resetButton: DialogActionButton = DialogActions.getActionButton(dialog, 3)
        if (resetText != null || !ColorChooserUtils.isVisible(resetButton)) {
            DialogActions.populateText(dialog, resetButton, resetText, null, 0, dialog.buttonFont, null, 40)
        }

        ThemedMaterialDialog.positiveButton(dialog, R.string.dialog_done, null, 6)

        val cancelText: Int? = android.R.string.cancel
        val cancelButton: DialogActionButton = DialogActions.getActionButton(dialog, 2)
        if (cancelText != null || !ColorChooserUtils.isVisible(cancelButton)) {
            DialogActions.populateText(
                dialog, cancelButton, cancelText, null, android.R.string.cancel,
                dialog.buttonFont, null, 32
            )
        }

        dialog.show()
    }

    /**
     * Example: 0xFF336699 gives #FF336699, or #336699 when showAlpha is false; an unset value
     * shows summary_default.
     */
    override fun getSummary(): CharSequence {
        return currentValue?.let { int ->
            "#" + Integer.toHexString(int)
                .uppercase()
                .let { if (!showAlpha && it.length >= 2) it.substring(2) else it }
        } ?: context.getString(R.string.summary_default)
    }

    /**
     * Returns -1 for the unset state, the sentinel that onClick compares against.
     */
    fun getCurrentValue() = currentValue ?: -1
}
