/*
 * Has no methods; the buffer starts with 16 slots and both indexes at 0.
 */
package com.android.launcher3

/** A ring buffer of tasks: [elements] has a power-of-two size, [head] == [tail] means empty. */
class ArrayQueue<T : Any> {
    @JvmField
    var elements = arrayOfNulls<Any>(16)
    @JvmField
    var head = 0
    @JvmField
    var tail = 0
}
