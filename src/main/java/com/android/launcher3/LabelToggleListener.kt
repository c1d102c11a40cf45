package com.android.launcher3

import androidx.preference.Preference
import androidx.preference.SwitchPreference
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.preferences.SeekBarPreference

// Label options follow the new value; the label styling options also need the label switch to be checked
class LabelToggleListener(
    val showLabelWorkspace: SwitchPreference,
    val workspaceIconSize: SeekBarPreference,
    val workspaceIconTextColor: ColorPickerPreference,
    val workspaceIconTextSize: SeekBarPreference,
    val shadowPreference: SwitchPreference,
    val dualLabel: Preference,
    val iconTextColorToggle: SwitchPreference
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A change value that is not a Boolean throws here.
        val value = newValue as Boolean
        // The styling options need both the new value and showLabelWorkspace.isChecked. The
        // first two options follow the new value alone.
        val enable = value && showLabelWorkspace.isChecked
        showLabelWorkspace.setEnabled(value)
        workspaceIconSize.setEnabled(value)
        workspaceIconTextColor.setEnabled(enable)
        workspaceIconTextSize.setEnabled(enable)
        shadowPreference.setEnabled(enable)
        dualLabel.setEnabled(enable)
        iconTextColorToggle.setEnabled(enable)
        // Returning true lets the new value be stored.
        return true
    }
}
