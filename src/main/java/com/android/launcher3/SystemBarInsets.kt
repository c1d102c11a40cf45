/*
 * Being a fun interface, a lambda can implement it.
 */
package com.android.launcher3

import androidx.core.graphics.Insets

/** A screen that lays itself out around the system bars' insets. */
fun interface SystemBarInsets {
    fun applyInsets(insets: Insets)
}
