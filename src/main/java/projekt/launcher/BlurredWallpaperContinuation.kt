/*
 * Runs as a coroutine body that loads the launcher's wallpaper and returns a blurred copy of it.
 * invoke and create each build a fresh instance bound to the given continuation, and invokeSuspend
 * returns its value directly rather than suspending.
 */
package projekt.launcher

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.android.launcher3.LauncherCompatHelper
import com.android.launcher3.NavigationUtils
import com.android.launcher3.SuspendLambdaBase
class BlurredWallpaperContinuation(private val launcher: ProjektLauncher, completion: Continuation<Any?>?) : SuspendLambdaBase(completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return BlurredWallpaperContinuation(launcher, continuation as Continuation<Any?>).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        try {
            // If there is no wallpaper bitmap, blurBitmap is never called and the result is null.
            return LauncherCompatHelper.getWallpaperBitmap(launcher)?.let {
                // Blur strength is read from "pref_enable_overview_blur_strength" and defaults to 50 when
                // unset.
                NavigationUtils.blurBitmap(it,
                        App.Companion.getPreferences().sharedPreferences.getInt("pref_enable_overview_blur_strength", 50))
            }
        } catch (_: OutOfMemoryError) {
            // Running out of memory while loading or blurring also returns null, which callers see
            // the same way as having no wallpaper.
            return null
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return BlurredWallpaperContinuation(launcher, completion as Continuation<Any?>)
    }
}
