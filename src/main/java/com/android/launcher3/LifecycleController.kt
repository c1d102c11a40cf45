/*
 * Ties a dispatch queue to a lifecycle: on each event the observer compares the current state with
 * minState to pause or resume the queue, and on destruction cancels the parent job and finishes. A
 * lifecycle already destroyed at construction never gets the observer; the job is cancelled at
 * once.
 */
package com.android.launcher3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.Job

/**
 * Resumes [dispatchQueue] while [lifecycle] is at least [minState] and pauses it below; cancels
 * [parentJob] when the lifecycle is destroyed.
 */
class LifecycleController(
    private val lifecycle: Lifecycle,
    private val minState: Lifecycle.State,
    private val dispatchQueue: DispatchQueue,
    parentJob: Job
) {
    private val observer = LifecycleEventObserver { source, _ ->
        val state = source.lifecycle.currentState
        if (state == Lifecycle.State.DESTROYED) {
            parentJob.cancel()
            finish()
        } else if (state < minState) {
            dispatchQueue.pause()
        } else {
            dispatchQueue.resume()
        }
    }

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            parentJob.cancel()
            finish()
        } else {
            lifecycle.addObserver(observer)
        }
    }

    /**
     * The observer is removed before the queue finishes, so no later event can resume a finished
     * queue.
     */
    fun finish() {
        lifecycle.removeObserver(observer)
        dispatchQueue.finish()
    }
}
