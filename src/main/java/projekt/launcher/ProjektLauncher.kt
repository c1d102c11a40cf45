/*
 * Runs the home screen and ties it to the shared settings, the feed overlay client and
 * connectivity broadcasts for exactly its lifetime: onCreate registers each of them and onDestroy
 * releases them again. Setting changes and Back and Home presses pass through a fixed order of
 * checks that ends in user-configured gesture actions read from the settings. Longer work runs as
 * coroutines in the activity's lifecycle scope, so it stops when the activity is destroyed. That
 * work covers setup after creation, reloading after a setting change and blurring the wallpaper.
 */
package projekt.launcher

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.AbstractSnackbar
import com.android.launcher3.ThemeAttributes
import com.android.launcher3.GestureActions
import com.android.launcher3.LauncherViewState
import com.android.launcher3.setupIconPackView
import com.android.launcher3.StatefulLauncher
import com.android.launcher3.LauncherClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import projekt.launcher.activities.IntroActivity
import projekt.launcher.receivers.ConnectivityReceiver
import projekt.launcher.views.EditBottomSheet

/** The home activity: the one the manifest starts for HOME and LAUNCHER. */
class ProjektLauncher : StatefulLauncher(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * A handler on the main looper: anything posted to it runs on the UI thread, whichever thread
     * posts it.
     */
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
    /**
     * Starts null, so readers must handle an adapter that has not been created yet.
     */
    var iconPackAdapter: RecyclerView.Adapter<*>? = null

    /** The feed overlay's client: connected while the launcher lives and the feed page is on. */
    val launcherClient = LauncherClient(this)

    /** Registered while the launcher lives: a manifest receiver is not sent the connectivity broadcast. */
    private val connectivityReceiver = ConnectivityReceiver()

    /**
     * Looked up again on every access. The !! makes a missing content frame fail at once instead
     * of yielding null.
     */
    val contentView: View
        get() = findViewById<View>(android.R.id.content)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockDesktop = App.prefs.getBoolean("pages_lock_desktop", false)
        // This lookup follows super.onCreate, which has to have set up the layout. The !! throws
        // at once if the icon-pack panel is missing.
        iconPackPanel = findViewById<ViewGroup>(R.id.icon_pack_panel)!!
        // Makes this activity the listener for setting changes, which arrive in
        // onSharedPreferenceChanged below. onDestroy removes it again.
        App.prefs.registerPrefsListener(this)
        launcherClient.connect()
        // A runtime registration lasts only while this activity lives, which is why onDestroy must
        // unregister it. The system otherwise reports a leaked receiver.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The post-creation setup runs in the lifecycle scope, so it may finish after onCreate
        // returns. It is cancelled if the activity is destroyed first.
        lifecycleScope.launch(block = OnCreateContinuation(this, null) as suspend CoroutineScope.() -> Unit)
        // The first start shows the intro; it clears pref_first_start when it ends.
        if (App.prefs.getBoolean("pref_first_start", true)) startActivity(Intent(this, IntroActivity::class.java))
    }

    /**
     * Undoes onCreate's three registrations before super.onDestroy: the settings listener, the
     * feed client and the connectivity receiver.
     */
    override fun onDestroy() {
        App.prefs.unregisterOnSharedPreferenceChangeListener(this)
        launcherClient.disconnect()
        // A launcher recreated after its process state was reset (a test's new Application) finds it gone.
        runCatching { unregisterReceiver(connectivityReceiver) }
        super.onDestroy()
    }

    /** Back from the icon picker, the open edit sheet shows the item's icon again. */
    override fun onResume() {
        // The safe cast means nothing happens when no sheet is open or when the open sheet is not
        // an EditBottomSheet.
        super.onResume()
        (AbstractSnackbar.getOpenSheet(this) as? EditBottomSheet)?.reloadIcon()
    }

    /** A changed setting reloads the launcher and recreates it, unless the settings hold changes back. */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Every key triggers the same reload. While suppressPrefChanges is true the change is
        // dropped, not queued for later.
        if (!suppressPrefChanges) {
            lifecycleScope.launch(block = PrefChangedContinuation(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /**
     * Back closes the open sheet, leaves the overview or closes the drawer, else runs the Back button's
     * stored action; the home activity stays.
     */
    override fun onBackPressed() {
        // The most local UI closes first. Each check returns true only when it handled the press,
        // and the stored action runs only when none did. super.onBackPressed is never called, so
        // Back never finishes the home activity.
        if (closeOpenSheet()) return
        if (leaveOverview()) return
        if (closeDrawer()) return
        runStoredAction("pref_back_down_action", "pref_back_down_package")
    }

    /** Home leaves the overview; a Home press while the launcher is in front closes the drawer, else runs its stored action. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (leaveOverview()) return
        // A Home press is an ACTION_MAIN intent that arrives while this window has focus and
        // without FLAG_ACTIVITY_BROUGHT_TO_FRONT. An intent that arrives without focus, or that
        // merely brought the activity to the front, stops after leaving the overview.
        val homePress = hasWindowFocus() && intent != null && Intent.ACTION_MAIN == intent.action &&
                intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT == 0
        if (!homePress) return
        if (closeDrawer()) return
        runStoredAction("pref_home_down_action", "pref_home_down_package")
    }

    /** Leaves the drawer for the home state; false when the drawer is not open. */
    fun closeDrawer(): Boolean {
        // Returning true tells onBackPressed and onNewIntent that the press was used up.
        if (!isInState(LauncherViewState.allAppsState)) return false
        stateManager.goToState(LauncherViewState.homeState)
        return true
    }

    /**
     * Missing settings fall back to the action "none" and an empty package. Both callers ignore
     * the returned value.
     */
    private fun runStoredAction(actionKey: String, packageKey: String): Boolean =
        GestureActions.runGestureAction(this, App.prefs.getString(actionKey, "none")!!,
                App.prefs.getString(packageKey, ""))

    /** Shows the home screen's icon-pack panel with the installed packs. */
    fun showIconPackPanel() {
        // Runs in the lifecycle scope on the main thread, so it stops if the activity is destroyed
        // midway.
        lifecycleScope.launch { setupIconPackView(this@ProjektLauncher) }
    }

    /** The launcher's dialogs show their buttons in the accent colour. */
    fun applyDialogTheme(dialog: AlertDialog) {
        // The colour is read once, when the listener is attached, not each time the dialog shows.
        val accent = ThemeAttributes.getAccentColor(this)
        // Buttons exist only once the dialog is shown, so the colour is set in the show listener.
        // getButton returns null for a button the dialog lacks, which ?. skips. This listener
        // replaces any show listener set before it.
        dialog.setOnShowListener {
            for (which in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {
                dialog.getButton(which)?.setTextColor(accent)
            }
        }
    }

    /**
     * With the recents blur on (pref_enable_overview_blur), the panel's background is the wallpaper
     * blurred as BlurredWallpaperContinuation makes it, off the main thread; else it has none.
     */
    fun showOverviewBackground(panel: View) {
        // Cleared first, so a panel reused with blur off, or while a blur is still computing,
        // shows no stale image.
        panel.background = null
        if (!App.prefs.getBoolean("pref_enable_overview_blur", false)) return
        lifecycleScope.launch {
            // The blur runs on the Default dispatcher, and the result comes back to the main
            // thread before the view is touched. A null bitmap leaves the panel without a
            // background. Rapid calls each launch their own blur, and the last one to finish sets
            // the background.
            val blurred = withContext(Dispatchers.Default,
                    BlurredWallpaperContinuation(this@ProjektLauncher, null) as suspend CoroutineScope.() -> Any?) as Bitmap?
            if (blurred != null) panel.background = BitmapDrawable(resources, blurred)
        }
    }

    /**
     * Static and process-wide, so these values outlive any one launcher instance.
     */
    companion object {
        /** Set while the settings activity is in front: preference changes don't reload the launcher. */
        @JvmStatic
        var suppressPrefChanges = false

        /** The settings preload and index their pages on their first search, again after the settings closed. */
        @JvmStatic
        var startupEnabled = true
    }
}
