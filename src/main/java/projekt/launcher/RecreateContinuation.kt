/*
 * Runs as a coroutine body that recreates the launcher activity and then refreshes its root view,
 * completing with Unit. invoke runs a fresh instance at once for the given continuation, while
 * create only builds one.
 */
package projekt.launcher

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.android.launcher3.LauncherRootView
import com.android.launcher3.SuspendLambdaBase
class RecreateContinuation(private val launcher: ProjektLauncher, completion: Continuation<Any?>?) : SuspendLambdaBase(completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return RecreateContinuation(launcher, continuation as Continuation<Any?>).invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        launcher.recreate()
        (launcher.rootView as LauncherRootView).refresh()
        return Unit
    }
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return RecreateContinuation(launcher, completion as Continuation<Any?>)
    }
}
