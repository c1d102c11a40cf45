/*
 * Runs as a coroutine body with two states kept in label. State 0 runs ThemeRefreshContinuation on
 * Dispatchers.Default, and state 1 follows it by recreating the launcher activity. Because label
 * is an instance field, a resume only works on the object that suspended.
 */
package projekt.launcher

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.android.launcher3.SuspendLambdaBase
class PrefChangedContinuation(private val launcher: ProjektLauncher, completion: Continuation<Any?>?) : SuspendLambdaBase(completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label = 0

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return PrefChangedContinuation(launcher, continuation as Continuation<Any?>).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Refresh on the background dispatcher, then resume here to recreate the activity
                label = 1
                val refresh = ThemeRefreshContinuation(launcher, null) as suspend CoroutineScope.() -> Any?
                if (suspend { withContext(Dispatchers.Default, refresh) }.startCoroutineUninterceptedOrReturn(this) == suspended) {
                    return suspended
                }
            }
            1 -> {}
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // This is reached either straight after a refresh that finished without suspending, or
        // through branch 1 on resume.
        launcher.recreate()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PrefChangedContinuation(launcher, completion as Continuation<Any?>)
    }
}
