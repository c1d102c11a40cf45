/*
 * Lets a dialog hand its window sizing and its show and dismiss hooks to one object; DialogHelper
 * implements it for centred dialogs, and its onDismiss returns false.
 */
package com.android.launcher3

import android.content.Context
import android.view.Window

/** How a ThemedMaterialDialog sizes its window and reacts around show and dismiss. */
interface DialogBehavior {
    /** Fits the window and the layout's height into the screen; maxWidth null takes the default. */
    fun applyLayout(context: Context, window: Window, layout: DialogLayout, maxWidth: Int?)

    fun onPreShow(dialog: ThemedMaterialDialog)

    fun onPostShow(dialog: ThemedMaterialDialog)

    /** True when the behaviour took care of the dismiss itself. */
    fun onDismiss(): Boolean
}
