package projekt.launcher

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.AbstractSnackbar
import com.android.launcher3.DrawerTabNavigator
import com.android.launcher3.Launcher2
import com.android.launcher3.LauncherClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import projekt.launcher.views.EditBottomSheet

/** The home activity: the one the manifest starts for HOME and LAUNCHER. */
class ProjektLauncher : Launcher2(), SharedPreferences.OnSharedPreferenceChangeListener {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** Default values of settings that the launcher keeps for itself; the settings search leaves their keys out. */
    @JvmField
    val defaultPrefs: Map<String, Any> = HashMap()

    /** Whether the home screen's items are locked in place (pages_lock_desktop). */
    @JvmField
    var lockDesktop = false

    /** The home screen's icon-pack panel and the adapter that lists the packs in it. */
    lateinit var iconPackPanel: ViewGroup
    var dashboardController: RecyclerView.Adapter<*>? = null

    /** The feed overlay's client: connected while the launcher lives and the feed page is on. */
    val launcherClient = LauncherClient(this)

    val contentView: View
        get() = findViewById<View>(android.R.id.content)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockDesktop = App.prefs.getBoolean("pages_lock_desktop", false)
        iconPackPanel = findViewById<ViewGroup>(R.id.icon_pack_panel)!!
        App.prefs.registerPrefsListener(this)
        launcherClient.connect()
        lifecycleScope.launch(block = OnCreateContinuation(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        App.prefs.unregisterOnSharedPreferenceChangeListener(this)
        launcherClient.disconnect()
        super.onDestroy()
    }

    /** Back from the icon picker, the open edit sheet shows the item's icon again. */
    override fun onResume() {
        super.onResume()
        (AbstractSnackbar.getOpenSheet(this) as? EditBottomSheet)?.reloadIcon()
    }

    /** Back closes the open sheet before anything else. */
    override fun onBackPressed() {
        if (closeOpenSheet()) return
        super.onBackPressed()
    }

    /** A changed setting reloads the launcher and recreates it, unless the settings hold changes back. */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (!suppressPrefChanges) {
            lifecycleScope.launch(block = PrefChangedContinuation(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /** The launcher's dialogs show their buttons in the accent colour. */
    fun applyDialogTheme(dialog: AlertDialog) {
        val accent = DrawerTabNavigator.getAccentColor(this)
        dialog.setOnShowListener {
            for (which in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {
                dialog.getButton(which)?.setTextColor(accent)
            }
        }
    }

    companion object {
        /** Set while the settings activity is in front: preference changes don't reload the launcher. */
        @JvmStatic
        var suppressPrefChanges = false

        /** The settings preload and index their pages on their first search, again after the settings closed. */
        @JvmStatic
        var startupEnabled = true
    }
}
