/*
 * Reaches the positive button through index 1 and changes only whether it is enabled.
 */
package com.android.launcher3

/** Action-button state of a ThemedMaterialDialog, for Java callers. */
object DialogActionButtons {
    /** Enables or disables the positive button. */
    @JvmStatic
    fun setDialogEnabled(dialog: ThemedMaterialDialog, enabled: Boolean) {
        dialog.getActionButton(1).isEnabled = enabled
    }
}
