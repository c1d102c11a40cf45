/*
 * Suspending wrapper that runs an image chain on an executor.
 */
package com.android.launcher3

suspend fun ExecuteChainCoroutine(executor: ChainExecutor, chain: ImageChain) =
        executor.executeChain(chain)
