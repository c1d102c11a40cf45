/*
 * Runs as a coroutine body that asks LauncherActivity to run a WorkspaceResetAction on the
 * launcher and then completes with Unit. invoke builds a new instance for the given continuation
 * and runs it at once, while create only builds one for the coroutine machinery to start.
 */
package projekt.launcher

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.android.launcher3.LauncherActivity
import com.android.launcher3.SuspendLambdaBase
import com.android.launcher3.WorkspaceResetAction

class OnCreateContinuation(private val launcher: ProjektLauncher, completion: Continuation<Any?>?) : SuspendLambdaBase(completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return OnCreateContinuation(launcher, continuation as Continuation<Any?>).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        LauncherActivity.runAction(launcher, null, WorkspaceResetAction(launcher, 0), false)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return OnCreateContinuation(launcher, completion as Continuation<Any?>)
    }
}
