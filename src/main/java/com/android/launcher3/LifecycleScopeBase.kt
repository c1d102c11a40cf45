/*
 * Gives subclasses a coroutine scope whose launchWhenResumed starts a job that runs the block only
 * while the supplied lifecycle is resumed.
 */
package com.android.launcher3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class LifecycleScopeBase : CoroutineScope {
    abstract val lifecycle: Lifecycle

    fun launchWhenResumed(body: suspend CoroutineScope.() -> Unit): Job = launch {
        lifecycle.whenResumed(body)
    }
}
