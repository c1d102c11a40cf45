/*
 * Listeners are plain functions of the dialog. attachDialog calls each in list order, and an
 * exception from one skips those after it.
 */
package com.android.launcher3

/** A listener of a ThemedMaterialDialog's show, button, cancel or dismiss events. */
typealias DialogCallback = (ThemedMaterialDialog) -> Unit

/** Hands the dialog to each listener, in the order they were added. */
fun List<DialogCallback>.attachDialog(dialog: ThemedMaterialDialog) {
    for (callback in this) {
        callback(dialog)
    }
}
