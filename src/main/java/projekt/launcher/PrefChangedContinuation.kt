package projekt.launcher

import com.android.launcher3.Continuation
import com.android.launcher3.CoroutineBuilders
import com.android.launcher3.CoroutineScope
import com.android.launcher3.CoroutineSingletons
import com.android.launcher3.DispatcherProvider
import com.android.launcher3.SuspendFunction2
import com.android.launcher3.SuspendLambdaBase
import com.android.launcher3.Unit

class PrefChangedContinuation(private val launcher: ProjektLauncher, completion: Continuation<Any?>?) : SuspendLambdaBase(completion), SuspendFunction2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * 0 means the refresh has not started and 1 means it has been dispatched. Any other value
     * reaches the throw.
     */
    var label = 0

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return PrefChangedContinuation(launcher, continuation as Continuation<Any?>).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Refresh on the background dispatcher, then resume here to recreate the activity
                label = 1
                // withContext either finishes inline or returns COROUTINE_SUSPENDED. When it
                // suspends, this method is re-entered with label 1 once the refresh finishes.
                if (CoroutineBuilders.withContext(DispatcherProvider.background, ThemeRefreshContinuation(launcher, null), this) == suspended) {
                    return suspended
                }
            }
            1 -> {}
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Both paths reach this line, so recreate runs only after the theme refresh has completed.
        launcher.recreate()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PrefChangedContinuation(launcher, completion as Continuation<Any?>)
    }
}
