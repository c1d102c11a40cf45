package com.android.launcher3

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Runs [block] on a pausing dispatcher that is driven by [lifecycle] and [minState].
 * The controller is finished once the block completes or fails.
 */
suspend fun <T> CoroutineScope.whenStateAtLeastCoroutine(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): T {
    // The controller is bound to this job, so a call made without a parent job fails here before
    // any dispatcher or controller is created.
    val job = coroutineContext[Job] ?: throw IllegalStateException(
        "when[State] methods should have a parent job"
    )
    val dispatcher = PausingCoroutineDispatcher()
    val controller =
        LifecycleController(lifecycle, minState, dispatcher.dispatchQueue, job)
    try {
        return withContext(dispatcher, block)
    } finally {
        // Runs on every exit, including when the block throws or is cancelled, so the controller
        // is always finished.
        controller.finish()
    }
}
