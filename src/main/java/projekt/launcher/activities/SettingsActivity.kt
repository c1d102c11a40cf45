/*
 * Hosts the launcher's settings pages behind a navigation host and a custom action-bar toolbar
 * whose back, save and search buttons the pages switch between. Creation and every resume first
 * check for a live launcher with a device profile, and without one hand control to the launcher
 * activity and finish. onCreate then builds the delegate, may show up to three preference-driven
 * dialogs, wires the toolbar and may jump to a page named by the intent. A reload broadcast, added
 * in onCreate, and a preference listener, added in onResume, both rebuild the activity; onDestroy
 * removes both and clears the shared preference-order map.
 */
package projekt.launcher.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.edit
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import com.android.launcher3.BackButtonListener
import androidx.appcompat.app.AppCompatActivity
import com.android.launcher3.DialogActions
import com.android.launcher3.DialogButtonClickListener
import com.android.launcher3.EncodedStrings
import com.android.launcher3.FontResetConfirmListener
import com.android.launcher3.IntegrationDirections
import com.android.launcher3.LauncherInstanceHolder
import com.android.launcher3.AppListUtils
import com.android.launcher3.SaveButtonListener
import com.android.launcher3.SettingsDelegate
import com.android.launcher3.SwitchingClickListener
import com.android.launcher3.TitleDestinationListener
import com.android.launcher3.TitleLongClickListener
import projekt.launcher.App
import projekt.launcher.ProjektLauncher
import projekt.launcher.R
import projekt.launcher.fragments.advanced.DebuggingFragment
import projekt.launcher.fragments.advanced.IntegrationsFragment
import projekt.launcher.fragments.behaviour.AnimationsFragment
import projekt.launcher.fragments.behaviour.GesturesFragment
import projekt.launcher.fragments.layout.GridFragment
import projekt.launcher.fragments.layout.InterfaceFragment
import projekt.launcher.fragments.layout.WidgetFragment
import projekt.launcher.fragments.layout.pages.InterfaceDesktopFragment
import projekt.launcher.fragments.layout.pages.InterfaceDockFragment
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment
import projekt.launcher.fragments.layout.widgets.Qsb
import projekt.launcher.fragments.layout.widgets.Smartspace
import projekt.launcher.fragments.theming.ColorFragment
import projekt.launcher.fragments.theming.IconographyFragment
import projekt.launcher.fragments.theming.TypographyFragment
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.ActionBar
import androidx.viewbinding.ViewBindings
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The main settings activity. It hosts the settings pages in a [NavHostFragment] and shows a
 * custom toolbar with back, save and search buttons.
 */
class SettingsActivity : com.android.launcher3.IconPrefHelper(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Built in onCreate and refreshed in each onResume; it stays null when onCreate leaves early,
     * and onResume's launcher check runs before its non-null assertion.
     */
    var delegate: SettingsDelegate? = null

    /**
     * Recreates the activity when the RELOAD action arrives; it is registered through
     * LocalBroadcastManager, so only broadcasts sent in this process reach it.
     */
    val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if ("projekt.launcher.activity.action.RELOAD" == intent.action) {
                recreate()
            }
        }
    }

    /**
     * Save becomes INVISIBLE, not GONE, so it keeps its slot and the toolbar layout does not
     * shift; a missing save or search view throws through the assertions.
     */
    fun showSearchButton() {
        supportActionBar?.let { toolbar ->
            val save = toolbar.customView.findViewById<ImageView>(R.id.save)!!
            val search = toolbar.customView.findViewById<ImageView>(R.id.search)!!
            search.visibility = View.VISIBLE
            save.visibility = View.INVISIBLE
        }
    }

    /**
     * With keepSearchSpace true the search icon keeps its space (INVISIBLE); with false it
     * collapses (GONE) and the toolbar content can move into its slot.
     */
    fun showSaveButton(keepSearchSpace: Boolean) {
        supportActionBar?.let { toolbar ->
            val save = toolbar.customView.findViewById<ImageView>(R.id.save)!!
            val search = toolbar.customView.findViewById<ImageView>(R.id.search)!!
            search.visibility = if (keepSearchSpace) View.INVISIBLE else View.GONE
            save.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the two methods above, every lookup here is a safe call, so a missing action bar,
     * custom view or icon makes this a no-op.
     */
    fun setSearchIconVisible(visible: Boolean) {
        supportActionBar?.customView?.findViewById<ImageView>(R.id.search)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /** Search was left: the page it returned to offers search again. */
    fun onSearchClosed() = showSearchButton()

    /**
     * Throws if destination is null or if the nav_host_fragment container holds anything other
     * than a NavHostFragment.
     */
    fun navigateTo(destination: Int?) {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.navigate(destination!!)
    }

    /**
     * Passing null puts back a SaveButtonListener built with argument 2, not the 1 that onCreate
     * installs; without a toolbar view the call does nothing.
     */
    fun setSaveClickListener(listener: View.OnClickListener?) {
        val save = supportActionBar?.customView?.findViewById<ImageView>(R.id.save)
            ?: return
        when (listener) {
            null -> save.setOnClickListener(SaveButtonListener(this, 2))
            else -> save.setOnClickListener(listener)
        }
    }

    /**
     * Either a missing launcher or a launcher without a device profile counts as a restart.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val launcher = LauncherInstanceHolder.get()?.launcher
        val restart = launcher == null || launcher.deviceProfile == null
        // super.onCreate is still called on the restart path, but with null state, so saved
        // fragments are not restored into an activity that is about to finish.
        super.onCreate(if (restart) null else savedInstanceState)
        if (restart) {
            startActivity(Intent(this, ProjektLauncher::class.java))
            finish()
            return
        }
        // The delegate is set up before setContentView, and its initialize, refresh and bind calls
        // run in that order.
        delegate = SettingsDelegate(this).apply {
            initialize()
            refresh()
            bind()
        }
        setContentView(R.layout.settings_activity)

        val settings = App.getAppSettings()
        val pref = settings.preferences
        if (pref.getBoolean(EncodedStrings.decode(-6533235429920L), false)
            && !pref.getBoolean(EncodedStrings.decode(-6752278762016L), false)
        ) {
            // commit = true writes synchronously, so the flag is stored before the dialog appears.
            pref.edit(commit = true) {
                putBoolean(EncodedStrings.decode(-6894012682784L), true)
            }
            AlertDialog.Builder(this).apply {
                setTitle(R.string.pro_purchase_verified)
                setMessage(R.string.pro_purchase_verified_message)
                setPositiveButton(R.string.ok, FontResetConfirmListener(this@SettingsActivity, 0))
                setNegativeButton(R.string.later, DialogButtonClickListener.OPEN_SETTINGS)
            }.show()
        }
        // The settings flag is cleared before the non-cancelable dialog is shown; these three
        // checks are independent, so more than one dialog can stack.
        if (pref.getBoolean(EncodedStrings.decode(-6979912028704L), false)) {
            settings.hasPlusVerificationError = false
            AlertDialog.Builder(this).apply {
                setTitle(R.string.plus_verification_error_title)
                setMessage(R.string.plus_verification_error_message)
                setPositiveButton(R.string.retry, DialogActions.RESET_LAUNCHER)
                setCancelable(false)
            }.show()
        }
        if (pref.getBoolean(EncodedStrings.decode(-7284854706720L), false)) {
            settings.plusVerificationFailed = false
            AlertDialog.Builder(this).apply {
                setTitle(R.string.plus_verification_failed_title)
                setMessage(R.string.plus_verification_failed_message)
                setPositiveButton(R.string.ok, DialogActions.DISMISS)
                setCancelable(false)
            }.show()
        }

        // Looked up only after setContentView, because nav_host_fragment comes from that layout.
        val nav = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        supportActionBar?.let { toolbar ->
            AppListUtils.tintToolbar(this, supportActionBar)

            // attachToRoot is false because setCustomView attaches the view; the container is used
            // only for layout parameters.
            val content = LayoutInflater.from(this).inflate(
                R.layout.settings_toolbar,
                findViewById<ViewGroup>(R.id.action_bar_container), false
            )

            // Every view of the toolbar layout is required
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(id))

            val back = ViewBindings.findChildViewById<ImageView>(content, R.id.back) ?: missingView(R.id.back)
            val save = ViewBindings.findChildViewById<ImageView>(content, R.id.save) ?: missingView(R.id.save)
            val search = ViewBindings.findChildViewById<ImageView>(content, R.id.search) ?: missingView(R.id.search)
            // Subtitle and title_container are only checked for presence; nothing here holds them.
            ViewBindings.findChildViewById<TextView>(content, R.id.subtitle) ?: missingView(R.id.subtitle)
            val title = ViewBindings.findChildViewById<TextSwitcher>(content, R.id.title) ?: missingView(R.id.title)
            ViewBindings.findChildViewById<LinearLayout>(content, R.id.title_container)
                ?: missingView(R.id.title_container)

            // This replaces all other display options with custom-view only, which hides the
            // default title.
            toolbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            // The cast requires the toolbar layout's root to be a LinearLayout, or it throws
            // ClassCastException.
            toolbar.setCustomView(content as LinearLayout)

            title.setOnLongClickListener(TitleLongClickListener(this, 1))
            back.setOnClickListener(BackButtonListener(this, 2))
            save.setOnClickListener(SaveButtonListener(this, 1))
            search.setOnClickListener(SwitchingClickListener(this, nav, 3))

            val navController = nav.navController
            val titleListener = TitleDestinationListener(this, title)
            // The graph already holds its start destination, so the listener is called at once
            // for the current page.
            navController.addOnDestinationChangedListener(titleListener)
        }

        // Open specific preference page if requested
        if (savedInstanceState == null) intent?.let {
            // The first_run extra defaults to false and is copied into the action's arguments
            // before navigating.
            if ("ninja.sesame.app.action.CONFIG_INTEGRATION" == it.action) {
                val action = IntegrationDirections()
                val first = it.getBooleanExtra("first_run", false)
                action.arguments.putBoolean("first_run", first)
                nav.navController.navigate(action)
            } else if (it.getBooleanExtra("launch_widgets_fragment", false)) {
                nav.navController.navigate(R.id.action_homeFragment_to_widgetFragment, null)
            }
        }
        // Stays true until onResume resets it, covering the window between creation and the first
        // resume.
        ProjektLauncher.suppressPrefChanges = true

        // RELOAD broadcasts reach reloadReceiver until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(reloadReceiver, IntentFilter("projekt.launcher.activity.action.RELOAD"))
    }

    public override fun onDestroy() {
        // preferenceOrder is static, so without this clear its Preference entries would outlive
        // this instance.
        preferenceOrder.clear()
        // the index is empty again: the next settings search builds it anew
        ProjektLauncher.startupEnabled = true
        // This also runs after the early return in onCreate; the receiver was never added then,
        // and unregistering it changes nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver)
        // The listener is added in onResume, so this pairs with it here rather than in onPause.
        App.prefs.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    public override fun onPause() {
        super.onPause()

        // If opened for the widgets page, close the activity once it leaves the foreground
        if (intent != null && intent.getBooleanExtra("launch_widgets_fragment", false)) {
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity, not only the widgets page.
            finishAffinity()
        }
    }

    public override fun onResume() {
        super.onResume()
        val launcher = LauncherInstanceHolder.get()?.launcher
        // The launcher can go away while settings sit in the background, so the onCreate guard is
        // repeated on every resume.
        if (launcher == null || launcher.deviceProfile == null) {
            startActivity(Intent(this, ProjektLauncher::class.java))
            finish()
            return
        }
        delegate!!.refresh()
        ProjektLauncher.suppressPrefChanges = false
        App.prefs.registerOnSharedPreferenceChangeListener(this@SettingsActivity)
    }

    /**
     * A null key matches no branch; an accent-color or monet change rebuilds the activity so its
     * views are inflated again.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences, key: String?) {
        when (key) {
            "pref_launcher_accent_color",
            "pref_launcher_monet" -> recreate()
        }
    }

    companion object {
        /**
         * Insertion order is kept; being static, the map is shared across activity instances until
         * onDestroy clears it.
         */
        @JvmField
        val preferenceOrder = LinkedHashMap<Preference, Int>()

        /**
         * A fixed array of fifteen page fragment classes.
         */
        @JvmField
        val fragmentClasses = arrayOf<Class<*>>(
            AnimationsFragment::class.java,
            ColorFragment::class.java,
            DebuggingFragment::class.java,
            InterfaceDesktopFragment::class.java,
            InterfaceDockFragment::class.java,
            InterfaceDrawerFragment::class.java,
            GesturesFragment::class.java,
            GridFragment::class.java,
            IconographyFragment::class.java,
            InterfaceFragment::class.java,
            Qsb::class.java,
            Smartspace::class.java,
            TypographyFragment::class.java,
            WidgetFragment::class.java,
            IntegrationsFragment::class.java,
        )
    }
}
