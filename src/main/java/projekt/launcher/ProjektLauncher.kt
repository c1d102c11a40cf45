package projekt.launcher

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.android.launcher3.Launcher2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The home activity: the one the manifest starts for HOME and LAUNCHER. */
class ProjektLauncher : Launcher2(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.prefs.registerPrefsListener(this)
        lifecycleScope.launch(block = OnCreateContinuation(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        App.prefs.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    /** A changed setting reloads the launcher and recreates it, unless the settings hold changes back. */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (!suppressPrefChanges) {
            lifecycleScope.launch(block = PrefChangedContinuation(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    companion object {
        /** Set while the settings activity is in front: preference changes don't reload the launcher. */
        @JvmStatic
        var suppressPrefChanges = false
    }
}
