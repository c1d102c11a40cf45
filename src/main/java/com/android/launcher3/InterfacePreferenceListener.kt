/*
 * Handles clicks and changes on interface settings. A click opens the hidden apps screen. A change
 * with kind 0 turns biometric app protection on or off through confirmation dialogs, while any
 * other kind writes the switch value and restarts the launcher. Both handlers return false, so the
 * preference does not record changes itself; only the dialog buttons or the explicit write below
 * store anything.
 */
package com.android.launcher3

import android.content.DialogInterface
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import projekt.launcher.R
import projekt.launcher.fragments.layout.InterfaceFragment
import androidx.appcompat.app.AlertDialog
import com.android.launcher3.AppListUtils

class InterfacePreferenceListener(
    private val fragment: InterfaceFragment,
    private val kind: Int
) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        NavHostFragment.findNavController(fragment).navigate(
            R.id.action_interfaceFragment_to_hiddenAppsFragment, null
        )
        return false
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            0 -> {
                // Without biometric support neither branch runs and showBiometricUnavailable is
                // shown instead, so the switch keeps its old value.
                if (DeviceCapabilities.isBiometricSupported(fragment.requireContext())) {
                    if (newValue as Boolean) {
                        AlertDialog.Builder(fragment.requireContext()).apply {
                            // Not cancelable, so the user must pick a button; Cancel writes
                            // nothing and biometrics stay off.
                            setCancelable(false)
                            setTitle(R.string.pref_biometrics)
                            setMessage(R.string.pref_biometrics_enable_warning)
                            setNegativeButton(android.R.string.cancel, null)
                            setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                                Prefs.ProtectedApps.setProtectedApps(fragment.componentNames.toSet())
                                Prefs.ProtectedApps.setUseBiometrics(true)
                            }
                            show()
                        }
                    } else {
                        // Disabling requires the user to authenticate first
                        fragment.runAfterAuth { success ->
                            if (success) {
                                AlertDialog.Builder(fragment.requireContext()).apply {
                                    setCancelable(false)
                                    setTitle(R.string.pref_biometrics)
                                    setMessage(R.string.pref_biometrics_disable_warning)
                                    setNegativeButton(android.R.string.cancel, null)
                                    // Turns biometrics off but keeps the current protected set.
                                    setPositiveButton(android.R.string.ok) { _, _ ->
                                        Prefs.ProtectedApps.setProtectedApps(fragment.componentNames.toSet())
                                        Prefs.ProtectedApps.setUseBiometrics(false)
                                    }
                                    // Clears both the stored set and the in-memory list, then
                                    // opens the biometrics screen to pick apps again.
                                    setNeutralButton(R.string.drawer_add_apps_manually) { _, _ ->
                                        Prefs.ProtectedApps.setProtectedApps(null)
                                        Prefs.ProtectedApps.setUseBiometrics(false)
                                        fragment.componentNames.clear()
                                        NavHostFragment.findNavController(fragment).navigate(R.id.action_interfaceFragment_to_biometricsFragment, null)
                                    }
                                    show()
                                }
                            }
                        }
                    }
                } else {
                    fragment.showBiometricUnavailable()
                }
            }
            else -> {
                // Stored at once, as the restart ends the process before the switch could store it
                preference.sharedPreferences?.edit()?.putBoolean(preference.key, newValue as Boolean)?.commit()
                AppListUtils.restartLauncher(fragment.requireContext())
            }
        }
        // False keeps the preference from storing newValue itself, so its state changes only
        // through the dialog buttons or the write above.
        return false
    }
}
