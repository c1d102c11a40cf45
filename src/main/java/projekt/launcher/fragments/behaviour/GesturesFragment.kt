/*
 * Builds the gesture settings screen: it fills the screen-lock mode list, wires a change listener
 * to eight gesture action lists, and lets the user pick an app or shortcut for a gesture.
 * onCreatePreferences must inflate the XML before any gesture preference is read, because each
 * lazy lookup asserts the preference exists. Each gesture preference carries, in its extras, the
 * preference key where a chosen package is stored, and chooseCustomApp reads that key back.
 * Activity results come back through PreferenceUpdateContract paired with the preference that
 * launched them, and are passed to MultiModeAdapter.DEFAULT_CODEC. After setup, every stored
 * preference not in preferenceKeys is enabled or disabled by comparing the grid column count with
 * its default.
 */
package projekt.launcher.fragments.behaviour

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.preference.ListPreference
import androidx.preference.Preference
import android.preference.PreferenceManager
import com.android.launcher3.GestureActionChangeListener
import com.android.launcher3.LauncherSettingsListener
import com.android.launcher3.AppListUtils
import com.android.launcher3.PrefKeys
import com.android.launcher3.MultiModeAdapter
import com.android.launcher3.AppPickerAdapter
import com.android.launcher3.ShortcutChooserContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AlertDialog
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.fragments.BasePreferenceFragment
import java.io.File

class GesturesFragment : BasePreferenceFragment() {
    companion object {
        /**
         * Keys in this array are skipped by the final enable/disable pass in onCreatePreferences,
         * so those preferences keep their state whatever the grid column count.
         */
        @JvmField val preferenceKeys = arrayOf("pref_home_down_action")
    }

    /**
     * Supplies the warning shown when the user asks to turn off device admin, with the app name
     * substituted into the description string.
     */
    class DeviceAdminHandler : DeviceAdminReceiver() {
        override fun onDisableRequested(context: Context, intent: Intent): CharSequence =
            String.format(context.getString(R.string.device_admin_request_desc),
                context.getString(R.string.app_name))
    }

    private inner class PreferenceUpdateContract :
        ActivityResultContract<Pair<ListPreference, Intent>, Pair<ListPreference, Intent?>>() {
        /**
         * Holds the preference from the most recent createIntent call; parseResult pairs the
         * returned intent with whatever was stored there last.
         */
        private lateinit var preferenceToUpdate: ListPreference

        override fun createIntent(context: Context, input: Pair<ListPreference, Intent>): Intent {
            preferenceToUpdate = input.first
            return input.second
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<ListPreference, Intent?> =
            Pair(preferenceToUpdate, intent)
    }

    /**
     * Computed on first access only, and requireActivity throws if the fragment is not attached at
     * that moment.
     */
    val launcherActivities by lazy { AppListUtils.getLauncherActivitiesExceptSelf(requireActivity()) }

    /**
     * The !! throws if the inflated XML lacks this key, so this must not be read before
     * addPreferencesFromResource. The action_package extra names the preference key where
     * chooseCustomApp stores the picked package.
     */
    private val doubleTapPreference by lazy {
        (findPreference("pref_double_tap_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_double_tap_package")
        }
    }
    private val twoFingerDoubleTapPreference by lazy {
        (findPreference("pref_two_finger_double_tap_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_two_finger_double_tap_package")
        }
    }
    private val swipeUpPreference by lazy {
        (findPreference("pref_swipe_up_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_swipe_up_package")
        }
    }
    private val twoFingerSwipeUpPreference by lazy {
        (findPreference("pref_two_finger_swipe_up_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_two_finger_swipe_up_package")
        }
    }
    private val swipeDownPreference by lazy {
        (findPreference("pref_swipe_down_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_swipe_down_package")
        }
    }
    private val twoFingerSwipeDownPreference by lazy {
        (findPreference("pref_two_finger_swipe_down_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_two_finger_swipe_down_package")
        }
    }
    private val homeDownPreference by lazy {
        (findPreference("pref_home_down_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_home_down_package")
        }
    }
    private val backDownPreference by lazy {
        (findPreference("pref_back_down_action") as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_back_down_package")
        }
    }
    /**
     * Nullable here; onCreatePreferences asserts it with !! after inflating the XML.
     */
    private val lockScreenModePreference by lazy { findPreference("pref_lock_screen_mode") as ListPreference? }

    /**
     * AndroidX requires registerForActivityResult to be called before the fragment is created,
     * which this field initializer satisfies. The callback receives the (preference, intent) pair
     * built by the contract.
     */
    @JvmField
    val preferenceUpdateLauncher =
        registerForActivityResult(
            PreferenceUpdateContract(),
            ActivityResultCallback { MultiModeAdapter.DEFAULT_CODEC.onActivityResult(it) },
        )

    override fun onCreatePreferences() {
        addPreferencesFromResource(R.xml.gestures_preferences)

        /* screen lock */
        with(lockScreenModePreference!!) {
            // Device admin is the first entry and the only one added unconditionally.
            val entries = mutableListOf<CharSequence>(getString(R.string.pages_lock_mode_device_admin))

            val entryValues = mutableListOf<String>("screen_lock_device_admin")

            /* accessibility */
            if (AppListUtils.atLeastP) {
                // The accessibility mode is listed only when AppListUtils.atLeastP holds.
                entries.add(getString(R.string.pages_lock_mode_accessibility))
                entryValues.add("screen_lock_accessibility")
            }

            /* su */
            if (!System.getenv("PATH").isNullOrEmpty() &&
                System.getenv("PATH")!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .any { File(it, "su").canExecute() }
            ) {
                // Root mode is offered when some PATH directory holds an executable su. For
                // example, PATH "/sbin:/system/bin" checks /sbin/su and /system/bin/su; trailing
                // empty segments are dropped before the check.
                entries.add(getString(R.string.pages_lock_mode_root))
                entryValues.add("screen_lock_rooted")
            }

            setEntries(entries.toTypedArray())
            setEntryValues(entryValues.toTypedArray())
            onPreferenceChangeListener = LauncherSettingsListener(this@GesturesFragment, 9)

            // With device admin as the only option (no accessibility mode and no su found), the
            // list cannot be changed and the summary names the forced mode.
            if (entries.size == 1) {
                isEnabled = false
                summary = resources.getString(
                    R.string.pages_lock_mode_default_forced, entries[0])
            }
        }

        arrayOf(
            doubleTapPreference,
            twoFingerDoubleTapPreference,
            swipeUpPreference,
            twoFingerSwipeUpPreference,
            swipeDownPreference,
            twoFingerSwipeDownPreference,
            homeDownPreference,
            backDownPreference,
        ).apply {
            // One listener instance is shared by all eight gesture preferences.
            val actionChangeListener = GestureActionChangeListener(this@GesturesFragment)
            forEach { preference ->
                preference.onPreferenceChangeListener = actionChangeListener
            }
        }

        /* every stored preference except the excluded keys */
        requireContext().getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(requireContext()), 0).all.keys
            .filterNot { key -> preferenceKeys.any { it == key } }
            .forEach { key ->
                (findPreference(key) as Preference?).let { preference ->
                    AppListUtils.setPreferenceEnabled(iconPrefHelper(), preference,
                        AppListUtils.getGridColumnCount() == PrefKeys.defaultGridColumns.toInt())
                }
            }
    }

    /**
     * Throws IllegalStateException when the fragment is not attached, so the pickers below need a
     * live fragment.
     */
    fun hostContext(): Context = requireContext()

    /**
     * Lists the launchable apps; the picked one's package is stored under the preference's
     * action_package key and the preference is set to custom_app.
     */
    suspend fun chooseCustomApp(preference: ListPreference) {
        // Null when the preference has no action_package extra.
        val packageKey = preference.extras.getString("action_package")
        // The app list is built on the caller's dispatcher before switching to the main thread for
        // the dialog.
        val adapter = AppPickerAdapter(hostContext(),
            AppListUtils.getLauncherActivitiesExceptSelf(hostContext()), packageKey, true)
        // The dialog must be built and shown on the main thread.
        withContext(Dispatchers.Main) {
            AlertDialog.Builder(hostContext()).setAdapter(adapter) { _, position ->
                val pkg = adapter.getItem(position)?.applicationInfo?.packageName
                // commit writes synchronously, so the package is saved before the preference value
                // changes and its change listener runs.
                App.prefs.edit().putString(packageKey, pkg).commit()
                preference.value = if (pkg == null) "none" else "custom_app"
            }.show()
        }
    }

    /** Lists the apps that make shortcuts; the picked one is started for its shortcut. */
    suspend fun chooseCustomShortcut(preference: ListPreference) = withContext(Dispatchers.Main) {
        // The chooser is built and invoked at once on the main thread, with this fragment and the
        // target preference.
        ShortcutChooserContinuation(this@GesturesFragment, preference)()
    }
}
