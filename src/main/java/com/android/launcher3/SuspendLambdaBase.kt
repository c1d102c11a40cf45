/*
 * Each resume runs invokeSuspend on the unwrapped result and reports the value or exception to
 * completion, unless the body suspended.
 */
package com.android.launcher3

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Base of the hand-written coroutine bodies (the *Continuation classes): invokeSuspend runs the body,
 * is entered again through resumeWith after it suspended, and hands its result to the completion.
 * The stdlib's own base (SuspendLambda) cannot be extended from Kotlin.
 */
abstract class SuspendLambdaBase(private val completion: Continuation<Any?>?) : Continuation<Any?> {
    /**
     * With no completion the body runs in EmptyCoroutineContext.
     */
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    abstract fun invokeSuspend(result: Any?): Any?

    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>

    override fun resumeWith(result: Result<Any?>) {
        // getOrThrow sits inside runCatching, so a failed resume skips invokeSuspend and its
        // exception goes straight to completion.
        val outcome = runCatching { invokeSuspend(result.getOrThrow()) }
        // COROUTINE_SUSPENDED means a later resume will finish the step, so nothing is reported
        // yet; with no completion the outcome is dropped.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion?.resumeWith(outcome)
    }
}
