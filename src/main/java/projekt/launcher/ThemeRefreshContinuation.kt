/*
 * Runs as a coroutine body that calls LauncherActivity.reset(null) and then
 * LauncherReloader.reload for the launcher, finishing with Unit without suspending.
 * PrefChangedContinuation runs it on Dispatchers.Default and recreates the activity only after it
 * returns. invoke and create each bind a new instance to the given continuation.
 */
package projekt.launcher

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.android.launcher3.LauncherActivity
import com.android.launcher3.LauncherReloader
import com.android.launcher3.SuspendLambdaBase
class ThemeRefreshContinuation(private val launcher: ProjektLauncher, completion: Continuation<Any?>?) : SuspendLambdaBase(completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return ThemeRefreshContinuation(launcher, continuation as Continuation<Any?>).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        LauncherActivity.reset(null)
        LauncherReloader.reload(launcher)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ThemeRefreshContinuation(launcher, completion as Continuation<Any?>)
    }
}
