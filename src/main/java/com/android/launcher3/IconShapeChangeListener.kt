/*
 * Reacts to an on/off preference change by refreshing the fragment's icon pack settings and
 * showing or hiding the dependent shape color preferences.
 */
package com.android.launcher3

import androidx.preference.ListPreference
import androidx.preference.Preference
import projekt.launcher.fragments.theming.IconographyFragment
import projekt.launcher.preferences.ColorPickerPreference

class IconShapeChangeListener(
    val fragment: IconographyFragment,
    val iconShapeColorMode: ListPreference,
    val iconShapeColorPickPref: ColorPickerPreference,
    val iconShapeOverride: Preference
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        fragment.iconPackSettings.refresh()
        // A null or non-Boolean value makes this cast throw before any visibility changes.
        val enabled = newValue as Boolean
        iconShapeColorMode.setVisible(enabled)
        // The color picker is visible only while the color mode is "static".
        iconShapeColorPickPref.setVisible(enabled && "static" == iconShapeColorMode.value)
        // When shapes are supported, the override's visibility is left unchanged.
        if (!AppListUtils.iconShapeSupported) iconShapeOverride.setVisible(enabled)
        // Returning true lets the preference store the new value.
        return true
    }
}
