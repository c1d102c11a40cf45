package com.android.launcher3

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import androidx.biometric.BiometricFragment
import androidx.biometric.BiometricViewModel
import androidx.biometric.BiometricFailureBridge
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference

import projekt.launcher.R
import projekt.launcher.fragments.layout.widgets.Smartspace
import projekt.launcher.fragments.theming.ColorFragment
import projekt.launcher.preferences.ColorPickerPreference
import androidx.lifecycle.Observer

/**
 * Which interface method runs, and for preference changes the type value, decides what primary and
 * secondary must be. Each path casts them, so a mismatched pair throws ClassCastException.
 */
class PreferenceToggleListener(
    @JvmField val primary: Any,
    @JvmField val secondary: Any,
    @JvmField val type: Int
) : Observer<Any>, ViewCallbacks.ViewClickListener, DatabaseConstants.DatabaseLoader,
    Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val dependentSwitch = primary as SwitchPreference
        val controllingSwitch = secondary as SwitchPreference
        // primary gets the inverse of secondary's checked state as read when the click happens.
        dependentSwitch.setEnabled(!controllingSwitch.isChecked)
        return true
    }

    // Checks whether any event row references the context id of this entry
    override fun hasEventsForContext(database: Any?): Any? {
        val store = primary as DatabaseConstants
        val contextId = store.findContextId(database as SQLiteDatabase, secondary as EntryBuilder)
        // Without a context id no event can reference it, so false is returned without a query.
        // The id is a bound argument, and LIMIT 1 stops at the first match.
        return if (contextId == null) false else DatabaseConstants.useCursor(
            store.database
                .rawQuery(
                    "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                    arrayOf(contextId.toString())
                ), DataEntryValidator.HAS_ANY_ROW
        ) as Boolean?
    }

    fun loadState(): Any? =
        (primary as EventUploader).run {
            entryStore.load(
                secondary as EntryBuilder
            )
        }

    override fun onChanged(failurePending: Any) {
        (primary as BiometricFragment)
            .run {
                // Only a true argument does anything. With false, neither the fragment nor
                // secondary is touched.
                if (failurePending as Boolean) {
                    // The library shows "not recognized" where its fingerprint dialog is used and
                    // hands the failure to a waiting client through the client's executor.
                    BiometricFailureBridge.onAuthenticationFailed(this)
                    BiometricFailureBridge.setAuthenticationFailurePending(secondary as BiometricViewModel, false)
                }
            }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // type 4 pairs Smartspace with a Preference, 5 a PreferenceCategory with a ColorFragment,
        // and any other value a PreferenceCategory with a ColorPickerPreference. newValue must be a
        // Boolean in every case.
        when (type) {
            4 -> {
                val smartspace = primary as Smartspace
                val weatherLocation = secondary as Preference
                val enabled = newValue as Boolean
                // Both preferences get the same value, so they always follow the switch together.
                smartspace.temperatureUnitPreference.setVisible(enabled)
                weatherLocation.setVisible(enabled)
            }

            // The dock page's indicator switch: style and animation follow it together.
            2 -> {
                (primary as Preference).setVisible(newValue as Boolean)
                (secondary as Preference).setVisible(newValue)
            }

            5 -> {
                val category = primary as PreferenceCategory
                val fragment = secondary as ColorFragment
                val enabled = newValue as Boolean
                fragment.folderBackgroundColor.let {
                    if (enabled) category.addPreference(it) else
                        category.removePreference(it)
                }
            }

            else -> {
                (primary as PreferenceCategory).run {
                    (secondary as ColorPickerPreference).also {
                        // Only the true path also calls setEnabled(true) on the picker.
                        if (newValue as Boolean) {
                            addPreference(it)
                            it.setEnabled(true)
                        } else removePreference(it)
                    }
                }
            }
        }
        // Returning true lets the preference store the new value.
        return true
    }
}
