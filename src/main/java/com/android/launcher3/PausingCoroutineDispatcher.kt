/*
 * A main-thread coroutine dispatcher that can be held. Blocks from another thread are posted to
 * the main thread and then queued; blocks from the main thread are queued directly. DispatchQueue
 * starts paused and runs them in order once resumed or finished.
 */
package com.android.launcher3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** Runs its blocks on the main thread through [dispatchQueue], which holds them while paused. */
class PausingCoroutineDispatcher : CoroutineDispatcher() {
    @JvmField
    val dispatchQueue = DispatchQueue()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        Dispatchers.Main.immediate.isDispatchNeeded(context) || !dispatchQueue.canRun()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val main = Dispatchers.Main.immediate
        if (main.isDispatchNeeded(context)) {
            main.dispatch(context, Runnable { dispatchQueue.enqueue(block) })
        } else {
            dispatchQueue.enqueue(block)
        }
    }
}

/** Main-thread queue: runs blocks at once while resumed, keeps them while paused, drops them once finished. */
class DispatchQueue {
    private var paused = true
    private var finished = false
    private var draining = false
    private val queue = ArrayDeque<Runnable>()

    /**
     * Once finished, blocks run regardless of pause, and a later resume throws if the queue is
     * still paused.
     */
    fun canRun() = finished || !paused

    fun pause() {
        paused = true
    }

    fun resume() {
        if (paused) {
            check(!finished) { "Cannot resume a finished dispatcher" }
            paused = false
            drain()
        }
    }

    fun finish() {
        finished = true
        drain()
    }

    fun enqueue(block: Runnable) {
        check(queue.add(block)) { "cannot enqueue any more runnables" }
        drain()
    }

    private fun drain() {
        // Stops reentry: a block that enqueues while draining only adds to the queue, and the
        // running loop picks it up.
        if (draining) return
        draining = true
        try {
            while (queue.isNotEmpty() && canRun()) {
                queue.removeFirst().run()
            }
        } finally {
            draining = false
        }
    }
}
