package projekt.launcher

import com.android.launcher3.Continuation
import com.android.launcher3.CoroutineScope
import com.android.launcher3.LauncherActivity
import com.android.launcher3.LauncherReloader
import com.android.launcher3.SuspendFunction2
import com.android.launcher3.SuspendLambdaBase
import com.android.launcher3.Unit

class ThemeRefreshContinuation(private val launcher: ProjektLauncher, completion: Continuation<Any?>?) : SuspendLambdaBase(completion), SuspendFunction2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return ThemeRefreshContinuation(launcher, continuation as Continuation<Any?>).invokeSuspend(Unit)
    }

    /**
     * PrefChangedContinuation starts this on the background dispatcher with a null completion.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // The reset must come before the reload, so the reload runs against already reset state.
        LauncherActivity.reset(null)
        LauncherReloader.reload(launcher)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ThemeRefreshContinuation(launcher, completion as Continuation<Any?>)
    }
}
