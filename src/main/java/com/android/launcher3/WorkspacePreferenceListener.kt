/*
 * Provides a preference change listener whose behaviour and target types are chosen by
 * caseSelector. For selector 2, the two custom choices of a gesture list start a chooser on the IO
 * dispatcher and reject the change, and any other value is accepted. Every other selector treats
 * the new value as a Boolean and adds the colour picker to the category or removes it.
 */
package com.android.launcher3

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import projekt.launcher.fragments.behaviour.GesturesFragment
import projekt.launcher.preferences.ColorPickerPreference

/**
 * caseSelector selects what onPreferenceChange does and what the two targets are.
 */
class WorkspacePreferenceListener(
    val primaryTarget: Any?,
    val secondaryTarget: Any?,
    val caseSelector: Int
) :
    Preference.OnPreferenceChangeListener {
    /**
     * The return value tells the preference framework whether to store newValue.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (caseSelector) {
            2 -> {
                val fragment = primaryTarget as GesturesFragment
                val listPreference = secondaryTarget as ListPreference
                // == on Any? calls equals, so a String value that matches is detected even though
                // newValue is untyped.
                if (newValue == "custom_app") {
                    fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.chooseCustomApp(listPreference) }
                } else {
                    if (newValue != "custom_shortcut") {
                        return true
                    }
                    fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.chooseCustomShortcut(listPreference) }
                }
                // Returning false leaves the list's stored value unchanged; the chooser is handed
                // the ListPreference so it can work with that preference itself.
                return false
            }
            else -> {
                val group: PreferenceGroup = primaryTarget as PreferenceCategory
                val colorPreference = secondaryTarget as ColorPickerPreference
                // The cast expects a Boolean, so a null or non-Boolean value throws here.
                if (newValue as Boolean) {
                    group.addPreference(colorPreference)
                    // The picker is enabled each time it is added back, whatever state it had when
                    // it was removed.
                    colorPreference.setEnabled(true)
                } else {
                    group.removePreference(colorPreference)
                }
                return true
            }
        }
    }
}
