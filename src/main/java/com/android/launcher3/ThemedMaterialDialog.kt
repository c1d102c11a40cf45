package com.android.launcher3

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.utils.MDUtil
import projekt.launcher.R

/**
 * The theme comes from DialogHelper.getDialogTheme, which receives true when windowContext is not
 * a tablet.
 */
class ThemedMaterialDialog(val windowContext: Context) :
    Dialog(windowContext, DialogHelper.getDialogTheme(!ThemeAttributes.isTablet(windowContext))) {
    /**
     * This is always DialogHelper, so the casts to DialogHelper in init always succeed.
     */
    val dialogCallbacks: DialogBehavior = DialogHelper
    /**
     * Holds values of any type. show() reads "md.custom_view_no_vertical_padding" from here.
     */
    val tagMap = mutableMapOf<String, Any?>()
    @JvmField
    val dialogLayout: DialogLayout

    var autoDismissEnabled: Boolean = true
    val showListeners = mutableListOf<DialogCallback>()

    init {
        // three more lists are created here but never kept
        ArrayList<Any>()
        ArrayList<Any>()
        ArrayList<Any>()
    }

    /**
     * Positive-action callbacks added by setPositiveAction. Adding the same callback twice stores
     * it twice.
     */
    val callbacks =
        mutableListOf<(ThemedMaterialDialog) -> Unit>()
    val cancelListeners = mutableListOf<DialogCallback>()
    val dismissListeners = mutableListOf<DialogCallback>()

    /**
     * Passed to applyLayout on every refreshLayout. Null is allowed.
     */
    var fallbackLabelRes: Int? = null
    var titleTypeface: Typeface? = null
    var buttonTypeface: Typeface? = null

    init {
        val inflater = LayoutInflater.from(windowContext)
        // window!! throws if the dialog has no window. The layout must exist before the title and
        // buttons layouts can get this dialog.
        val layout = (dialogCallbacks as DialogHelper).inflateLayout(windowContext, window!!, inflater, this)
        setContentView(layout)
        // Throws ClassCastException if inflateLayout returns anything other than a DialogLayout.
        dialogLayout = layout as DialogLayout
        // A missing title layout throws here. A missing buttons layout is tolerated until show().
        layout.titleLayout!!.dialog = this
        layout.buttonsLayout?.dialog = this
        titleTypeface = resolveTypeface(
            R.attr.md_font_title
        )
        resolveTypeface(
            R.attr.md_font_body
        )
        buttonTypeface = resolveTypeface(
            R.attr.md_font_button
        )

        val bgColor =
            ThemeAttributes.resolveColor(
                this,
                R.attr.md_background_color,
                    ColorChangeCallback(this)
            )

        // With a transparent window background, only the layout background passed to
        // applyCornerRadius is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val ta = windowContext.theme.obtainStyledAttributes(intArrayOf(R.attr.md_corner_radius))
        // The finally block recycles the TypedArray even if getDimension throws. An unset
        // md_corner_radius falls back to md_dialog_default_corner_radius.
        val cornerRadius = try {
            val defaultRadius = context.resources.getDimension(R.dimen.md_dialog_default_corner_radius)
            ta.getDimension(0, defaultRadius)
        } finally {
            ta.recycle()
        }
        (dialogCallbacks as DialogHelper).applyCornerRadius(dialogLayout, bgColor, cornerRadius)
    }

    /** The dialog's root layout. */
    val view: DialogLayout get() = dialogLayout
    /** The values of tagMap, under the name the colour chooser uses. */
    val config: MutableMap<String, Any?> get() = tagMap
    val titleFont: Typeface? get() = titleTypeface
    val buttonFont: Typeface? get() = buttonTypeface
    val neutralButtonListeners = mutableListOf<DialogCallback>()

    /** The font that the theme attribute attr names, or null. */
    private fun resolveTypeface(attr: Int): Typeface? {
        val ta = windowContext.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            val fontRes = ta.getResourceId(0, 0)
            return if (fontRes == 0) null else ResourcesCompat.getFont(windowContext, fontRes)
        } finally {
            ta.recycle()
        }
    }

    /** The action button 1 (positive), 2 (negative) or 3 (neutral). */
    fun getActionButton(which: Int): DialogActionButton =
        dialogLayout.buttonsLayout?.actionButtons?.get(which - 1)
            ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")

    /**
     * Shows text, else the string textRes, else the string fallback, in view (and its parent),
     * with typeface and the colour of the theme attribute textColor when given; with none of the
     * three, view is hidden.
     */
    @JvmOverloads
    fun setActionButton(
        view: TextView, textRes: Int?, text: CharSequence?, fallback: Int, typeface: Typeface?,
        textColor: Int? = null
    ) {
        val stringRes = textRes ?: fallback
        val value = text ?: if (stringRes != 0) windowContext.resources.getText(stringRes) else null
        if (value == null) {
            view.visibility = android.view.View.GONE
            return
        }
        (view.parent as? android.view.View)?.visibility = android.view.View.VISIBLE
        view.visibility = android.view.View.VISIBLE
        view.text = value
        if (typeface != null) {
            view.typeface = typeface
        }
        if (textColor != null) {
            val color = MDUtil.resolveColor(windowContext, null, textColor, null)
            if (color != 0) {
                view.setTextColor(color)
            }
        }
    }

    /**
     * A click on action button 1 (positive) runs the positive callbacks, on 3 (neutral) the
     * neutral listeners; then the dialog closes unless autoDismissEnabled is off.
     */
    fun onActionButtonClicked(which: Int) {
        when (which) {
            1 -> callbacks.toList().forEach { it(this) }
            3 -> neutralButtonListeners.attachDialog(this)
        }
        if (autoDismissEnabled) {
            dismiss()
        }
    }

    companion object {
        /** setPositiveAction; defaultsMask, the caller's mask of defaulted arguments, changes nothing. */
        @JvmStatic
        fun positiveButton(
            dialog: ThemedMaterialDialog,
            textRes: Int?,
            callback: ((ThemedMaterialDialog) -> Unit)?,
            defaultsMask: Int
        ): ThemedMaterialDialog = setPositiveAction(dialog, textRes, callback)

        /**
         * Registers an optional callback for the positive action button and sets up the button's text.
         *
         * @param dialog The dialog instance.
         * @param textRes The string resource for the button text, or null to keep the default.
         * @param callback A callback to be invoked when the positive action button is pressed.
         *
         * @return The dialog instance, for chaining.
         */
        @JvmStatic
        fun setPositiveAction(
            dialog: ThemedMaterialDialog,
            textRes: Int? = null,
            callback: ((ThemedMaterialDialog) -> Unit)? = null
        ): ThemedMaterialDialog {
            if (callback != null) {
                dialog.callbacks.add(callback)
            }
            // 1 selects the positive button
            val button = dialog.getActionButton(1)
            // If textRes is null and the button is already visible, its text is left as it is.
            // Otherwise android.R.string.ok is the fallback text.
            if (textRes != null || !ColorMatrices.isVisible(button)) {
                dialog.setActionButton(
                    button,
                    textRes,
                    null,
                    android.R.string.ok,
                    dialog.buttonTypeface
                )
            }
            return dialog
        }
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss() while the window token is still valid.
        // With no focused view, dialogLayout's token is used.
        dialogCallbacks.onDismiss()
        // hide the soft keyboard before the dialog goes away
        (windowContext.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager).hideSoftInputFromWindow(
            (currentFocus ?: dialogLayout).windowToken,
            0
        )
        super.dismiss()
    }

    /**
     * A missing key yields null. A wrong T fails with ClassCastException where the caller uses the
     * value, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getTag(key: String): T = tagMap[key] as T

    fun refreshLayout() {
        dialogCallbacks.applyLayout(windowContext, window!!, dialogLayout, fallbackLabelRes)
    }

    override fun setCancelable(cancelable: Boolean) = super.setCancelable(cancelable)

    override fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) =
        super.setCanceledOnTouchOutside(canceledOnTouchOutside)

  /**
   * Order matters: layout refresh, padding adjustments, onPreShow, super.show(), then onPostShow.
   */
  override fun show() {
        refreshLayout()
        // Only a stored true disables the adjustment. An absent key or any other value leaves it
        // on.
        val neverAutoPadContent = getTag<Any?>("md.custom_view_no_vertical_padding") == true
        showListeners.attachDialog(this)

        dialogLayout.run {
            if (titleLayout.shouldNotBeVisible() && !neverAutoPadContent) {
                val frameMarginVertical = resources.getDimensionPixelSize(R.dimen.md_dialog_frame_margin_vertical)
                contentLayout.modifyFirstAndLastPadding(frameMarginVertical, frameMarginVertical)
            }

            // Unlike init, show() requires the buttons layout and throws IllegalStateException
            // without it.
            val buttonsLayout = buttonsLayout
                ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
            // A visible checkbox prompt takes precedence. The child-count branch runs only when it
            // is not visible.
            if (ColorMatrices.isVisible(buttonsLayout.checkBoxPrompt)) {
                contentLayout.modifyFirstAndLastPadding(bottom = 0)
            } else if (contentLayout.childCount > 1) {
                contentLayout.modifyScrollViewPadding(
                    bottom = resources.getDimensionPixelSize(R.dimen.md_dialog_frame_margin_vertical_less)
                )
            }
        }

        dialogCallbacks.onPreShow(this)
        super.show()
        dialogCallbacks.onPostShow(this)
    }
}
