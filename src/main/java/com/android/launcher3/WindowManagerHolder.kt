/*
 * Reaches the framework's WindowManagerGlobal class through reflection. globalClass is resolved
 * once and shared by both public lazies, and a failure at any step turns into null, so callers
 * must check each value after reading it.
 */
package com.android.launcher3

import android.annotation.SuppressLint
import java.lang.reflect.Field
import kotlin.Lazy

/** The process's WindowManagerGlobal and its mViews field, looked up once; null where not found. */
@SuppressLint("PrivateApi")
object WindowManagerHolder {
    private val globalClass by lazy {
        try {
            Class.forName("android.view.WindowManagerGlobal")
        } catch (e: Throwable) {
            null
        }
    }

    val manager: Lazy<Any?> = lazy {
        try {
            globalClass?.getMethod("getInstance")?.invoke(null)
        } catch (e: Throwable) {
            null
        }
    }

    val viewsField: Lazy<Field?> = lazy {
        try {
            globalClass?.getDeclaredField("mViews")?.apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }
    }
}
