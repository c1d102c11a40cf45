/*
 * Sets which dock preferences are enabled from a single boolean preference change. The new value
 * gates the label switch and the icon size preference. It also combines with the label switch's
 * current checked state to gate the text colour, text size, shadow and colour-toggle preferences.
 */
package com.android.launcher3

import androidx.preference.Preference
import androidx.preference.SwitchPreference
import projekt.launcher.fragments.theming.iconography.IconDockFragment
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.preferences.SeekBarPreference

class DockPreferenceChangeListener(
    val showLabelPreference: SwitchPreference,
    val dockIconSizePreference: SeekBarPreference,
    val dockIconTextColorPreference: ColorPickerPreference,
    val dockIconTextSizePreference: SeekBarPreference,
    val shadowPreference: SwitchPreference,
    val iconTextColorTogglePreference: SwitchPreference,
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?,
    ): Boolean {
        val preferenceKeys = IconDockFragment.PREF_KEYS
        // A null or non-Boolean value throws ClassCastException here.
        val isLabelVisible = newValue as Boolean
        // Label extras are enabled only when labels are visible and
        // showLabelPreference.isChecked is also true.
        val areLabelExtrasEnabled = isLabelVisible && showLabelPreference.isChecked
        showLabelPreference.setEnabled(isLabelVisible)
        dockIconSizePreference.setEnabled(isLabelVisible)
        // For example, a new value of true with the label switch unchecked enables the label
        // switch and icon size but leaves these four label extras disabled.
        dockIconTextColorPreference.setEnabled(areLabelExtrasEnabled)
        dockIconTextSizePreference.setEnabled(areLabelExtrasEnabled)
        shadowPreference.setEnabled(areLabelExtrasEnabled)
        iconTextColorTogglePreference.setEnabled(areLabelExtrasEnabled)
        // Returning true lets the preference store the new value.
        return true
    }
}
