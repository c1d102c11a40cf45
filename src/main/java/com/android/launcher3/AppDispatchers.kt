/*
 * @JvmField exposes background as a static field of the IO dispatcher, readable from Java.
 */
package com.android.launcher3

import kotlinx.coroutines.Dispatchers

/** The dispatcher of the app's background work. */
object AppDispatchers {
    @JvmField
    val background = Dispatchers.IO
}
