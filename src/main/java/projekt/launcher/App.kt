package projekt.launcher

import android.app.Application
import android.content.SharedPreferences
import com.android.launcher3.LauncherPrefs

/**
 * The Application named in the manifest: holds the one running instance and its settings. The
 * code reads the settings under several names; each one is this instance's LauncherPrefs.
 */
class App : Application() {
    lateinit var prefsHelper: LauncherPrefs
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        prefsHelper = LauncherPrefs(this)
    }

    fun getPreferenceStore(): LauncherPrefs = prefsHelper

    companion object {
        @JvmStatic
        lateinit var instance: App

        @JvmStatic
        val prefs: LauncherPrefs
            get() = instance.prefsHelper

        @JvmStatic
        fun getPreferences(): LauncherPrefs = prefs

        @JvmStatic
        fun getLauncherPrefs(): LauncherPrefs = prefs

        @JvmStatic
        fun getSettings(): LauncherPrefs = prefs

        @JvmStatic
        fun getAppSettings(): LauncherPrefs = prefs

        @JvmStatic
        fun getAppPrefs(): SharedPreferences = prefs.prefs
    }
}
