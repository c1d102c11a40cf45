/*
 * Each step's result feeds the next; an empty step list returns chain.input unchanged, and a
 * throwing step ends the run.
 */
package com.android.launcher3

/** Runs an image chain's steps in order, each on the result of the one before. */
open class ChainExecutor {
    open suspend fun executeChain(chain: ImageChain): Any? {
        var value = chain.input
        for (step in chain.steps) {
            value = step(value)
        }
        return value
    }
}
