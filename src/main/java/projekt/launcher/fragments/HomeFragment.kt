/*
 * Wires the home settings page to its actions. onCreatePreferences inflates the home XML and gives
 * every keyed entry a click listener: most come from shared listener classes built with this
 * fragment and a number, and the four lazily opened pages navigate by destination id. The
 * folder-picker launcher is a property, so it is registered while the fragment is being
 * constructed, as the activity-result API requires. getSettingsActivity and getPackageManager give
 * code that holds only this fragment the host activity and its package manager; both throw when
 * the fragment is not attached, because requireActivity does.
 */
package projekt.launcher.fragments

import android.app.Activity
import android.content.pm.PackageManager
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.activity.result.contract.ActivityResultContracts
import com.android.launcher3.AppListUtils
import com.android.launcher3.HomeBackupOptionListener
import com.android.launcher3.HomeOptionClickListener
import com.android.launcher3.HomePreferenceClickListener
import projekt.launcher.R

/**
 * The first settings page (the graph's start destination): getting plus, an entry for each settings
 * page, backup and reset, choosing the default launcher, rating the app and contacting support.
 */
class HomeFragment : BasePreferenceFragment() {

    /** The folder picker for backups; the picked folder is stored and the backup screen opens. */
    val backupFolderLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree(), HomeBackupOptionListener(this, 0))

    override fun onCreatePreferences() {
        addPreferencesFromResource(R.xml.home_preferences)
        listen("home_hidden", HomeOptionClickListener(this, 0))
        listen("home_integrations", HomeOptionClickListener(this, 1))
        listen("home_widgets", HomeOptionClickListener(this, 2))
        listen("home_default_launcher", HomePreferenceClickListener(this, 0))
        listen("home_rate", HomePreferenceClickListener(this, 1))
        listen("home_gestures", HomePreferenceClickListener(this, 2))
        listen("home_iconography", HomePreferenceClickListener(this, 3))
        listen("home_backup_reset", HomeBackupOptionListener(this, 0))
        listen("home_support", HomeBackupOptionListener(this, 1))
        listen("home_grids", HomeBackupOptionListener(this, 2))
        // Returning true marks the click as handled once the dialog is shown.
        listen("home_get_plus") { AppListUtils.showGetPlusDialog(requireActivity()); true }
        // the pages that no listener above reaches open by their destination id
        for ((key, destination) in lazyTabKeys.zip(lazyTabDestinations.toList())) {
            // zip pairs the keys and ids by index and stops at the shorter array, so both arrays
            // must keep the same order and length; for example, home_typography opens
            // typographyFragment. Returning false leaves the click unconsumed after navigating.
            listen(key) { NavHostFragment.findNavController(this).navigate(destination); false }
        }
    }

    private fun listen(key: String, listener: Preference.OnPreferenceClickListener) {
        // The !! throws when the XML has no such key, so every key passed in above must exist in
        // home_preferences.
        findPreference<Preference>(key)!!.onPreferenceClickListener = listener
    }

    fun getSettingsActivity(): Activity = requireActivity()

    fun getPackageManager(): PackageManager = requireActivity().packageManager

    companion object {
        @JvmField
        val lazyTabKeys = arrayOf("home_colors", "home_typography", "home_interface", "home_animations")

        /**
         * Kept in the same order as lazyTabKeys, so index 0 pairs home_colors with colorFragment.
         */
        private val lazyTabDestinations = intArrayOf(
            R.id.colorFragment, R.id.typographyFragment, R.id.interfaceFragment, R.id.animationsFragment
        )
    }
}
