/*
 * Holds two parallel arrays of the given size, where values[i] pairs with elements[i], and a write
 * index starting at 0; nothing here checks bounds.
 */
package com.android.launcher3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** The thread-context elements of a context and the values they replaced, filled in by a fold. */
class ThreadContextState(@JvmField val context: CoroutineContext, size: Int) {
    @JvmField
    val values = arrayOfNulls<Any>(size)
    @JvmField
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)
    @JvmField
    var index = 0
}
