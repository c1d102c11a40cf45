package com.android.launcher3

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Task dispatcher that keeps a use count and a queue of tasks to be run later.
 */
abstract class TaskLoop : CoroutineDispatcher() {
    /** Use count; scoped uses are counted in the upper 32 bits, other uses in the lower ones. */
    var useCount = 0L

    /**
     * Set once a non-scoped use has been counted. When the use count drops to zero, this flag is
     * checked to decide whether to shut down.
     */
    var shutdownPending = false

    /**
     * Queue containing the tasks waiting to be run, created on first use. A task is removed from
     * the queue before it is run.
     */
    var taskQueue: ArrayQueue<QueuedTask<*>>? = null

    /**
     * Enqueue to the task queue, doubling its capacity once it is full.
     * @param task queued task
     */
    fun enqueue(task: QueuedTask<*>) {
        val queue = taskQueue ?: ArrayQueue<QueuedTask<*>>().also { taskQueue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // Masking wraps the index, so the array size must stay a power of two: with 8 slots, tail
        // 7 wraps to 0.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        // Equal indices after an insert mean the array is full; growing at once keeps head == tail
        // meaning empty.
        if (queue.tail == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // Move the part from head to the end first, then the wrapped part before it
            elements.copyInto(newElements, 0, head)
            val currentElements = queue.elements
            val currentHead = queue.head
            currentElements.copyInto(newElements, currentElements.size - currentHead, 0, currentHead)
            queue.elements = newElements
            queue.head = 0
            // The old contents now fill slots 0 until size, so 16 queued tasks leave tail at 16 of
            // 32.
            queue.tail = size
        }
    }

    /** Amount a use adds to the use count: 2^32 for a scoped use, 1 otherwise. */
    fun countDelta(scoped: Boolean): Long {
        return if (scoped) 4294967296L else 1L
    }

    fun hasScopedUse(): Boolean {
        // True only while at least one scoped use remains counted in the upper bits.
        return useCount >= countDelta(true)
    }

    fun incrementUseCount(scoped: Boolean) {
        useCount += countDelta(scoped)
        if (!scoped) shutdownPending = true
    }

    fun decrementUseCount(scoped: Boolean = false) {
        useCount -= countDelta(scoped)
        if (useCount > 0) return
        if (shutdownPending) {
            shutdown()
        }
    }

    open fun shutdown() {}

    /**
     * Process the next task on the task queue.
     * @return false if there was no task to run
     */
    fun processNextTask(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.head
        val task = if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // Clearing the slot drops the queue's reference to the task before it runs.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            element as QueuedTask<*>
        } else {
            null
        }
        if (task == null) return false
        task.run()
        return true
    }
}
