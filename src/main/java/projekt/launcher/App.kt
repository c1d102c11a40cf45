/*
 * Sets up process-wide state when the application starts: the static instance and the
 * LauncherPrefs object that every getter in the companion returns. onCreate must run before any of
 * those getters, since instance and prefs are lateinit and throw until assigned. The payment flow
 * is created lazily on first use and shared by getManager and getController.
 */
package projekt.launcher

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.lifecycleScope
import com.android.launcher3.AppSettings
import com.android.launcher3.LauncherInstanceHolder
import com.android.launcher3.LauncherPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete
import projekt.launcher.payments.PaymentFlow

/**
 * The Application named in the manifest: holds the one running instance and its settings. The
 * code reads the settings under several names; each one is this instance's LauncherPrefs.
 */
class App : Application() {
    /**
     * Only onCreate assigns it. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefsHelper: LauncherPrefs
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        prefsHelper = LauncherPrefs(this)
        // prefs points at the same object as prefsHelper, so the static getters and
        // getPreferenceStore always agree.
        prefs = prefsHelper
    }

    fun getPreferenceStore(): LauncherPrefs = prefsHelper

    /** The purchase manager: buys plus (getManager) and checks the owned purchases again (getController). */
    val paymentFlow: PaymentFlow by lazy { PaymentFlow(this) }

    /**
     * Both getters return the same lazily created PaymentFlow. Kotlin's lazy is synchronized by
     * default, so concurrent first calls still build only one.
     */
    fun getManager(): PaymentFlow = paymentFlow

    fun getController(): PaymentFlow = paymentFlow

    companion object {
        @JvmStatic
        lateinit var instance: App

        /** This instance's LauncherPrefs, set when the app is created. */
        @JvmStatic
        lateinit var prefs: LauncherPrefs

        @JvmStatic
        fun getPreferences(): LauncherPrefs = prefs

        @JvmStatic
        fun getLauncherPrefs(): LauncherPrefs = prefs

        @JvmStatic
        fun getSettings(): LauncherPrefs = prefs

        @JvmStatic
        fun getAppSettings(): AppSettings = prefs.appSettings()

        /**
         * The raw SharedPreferences held inside LauncherPrefs, for code that reads keys directly.
         */
        @JvmStatic
        fun getAppPrefs(): SharedPreferences = prefs.prefs

        /** The callbacks told when the Sesame bridge connects or disconnects. */
        @JvmField
        val sesameInitCallbacks = ArrayList<SesameInitOnComplete>()

        @JvmStatic
        fun removeSesameInitCallback(callback: SesameInitOnComplete) {
            // ArrayList.remove drops only the first matching callback, and does nothing if it was
            // never added.
            sesameInitCallbacks.remove(callback)
        }

        /** Recreates the running launcher and refreshes its root view (RecreateContinuation). */
        @JvmStatic
        fun refresh() {
            // Without a running ProjektLauncher there is nothing to recreate, so the call just
            // returns. The work runs in that launcher's lifecycle scope and is cancelled if the
            // launcher is destroyed first.
            val launcher = LauncherInstanceHolder.getInstance().launcher as? ProjektLauncher ?: return
            launcher.lifecycleScope.launch(block = RecreateContinuation(launcher, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
