/*
 * Keeps a group of preferences in step with one switch. When the switch changes,
 * onPreferenceChange enables, disables or hides the dependent preferences passed in at
 * construction. Each constructor fixes a mode in type: the one taking a dock fragment sets 0, and
 * the other sets 1. onPreferenceChange branches on that value and casts fragment back to match it.
 * Every field is a val, set once by a constructor.
 */
package com.android.launcher3

import androidx.preference.Preference
import androidx.preference.SwitchPreference

import projekt.launcher.fragments.layout.pages.InterfaceDockFragment
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.preferences.SeekBarPreference

class InterfaceToggleListener : Preference.OnPreferenceChangeListener {
    @JvmField val type: Int
    @JvmField val primary: SwitchPreference
    @JvmField val labelPreference: Preference
    @JvmField val iconTextColor: Preference
    @JvmField val textSize: Preference
    /**
     * Holds an InterfaceDockFragment when type is 0 and a SwitchPreference when type is 1, so each
     * branch's cast matches what its constructor stored.
     */
    @JvmField val fragment: Any
    @JvmField val heightPreference: SeekBarPreference

    constructor(
        primary: SwitchPreference,
        labelPreference: Preference,
        iconTextColor: Preference,
        textSize: Preference,
        fragment: InterfaceDockFragment,
        heightPreference: SeekBarPreference,
    ) {
        // Selects the dock branch of onPreferenceChange.
        this.type = 0
        this.primary = primary
        this.labelPreference = labelPreference
        this.iconTextColor = iconTextColor
        this.textSize = textSize
        this.fragment = fragment
        this.heightPreference = heightPreference
    }

    constructor(
        primary: SwitchPreference,
        heightPreference: SeekBarPreference,
        iconTextColor: ColorPickerPreference,
        textSize: SeekBarPreference,
        labelPreference: Preference,
        fragment: SwitchPreference,
    ) {
        // Any type other than 0 reaches the else branch, so this value only has to differ from 0.
        this.type = 1
        this.primary = primary
        this.heightPreference = heightPreference
        this.iconTextColor = iconTextColor
        this.textSize = textSize
        this.labelPreference = labelPreference
        this.fragment = fragment
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (type) {
            // In type 0, the dock blur switch additionally needs hasWallpaper false and
            // AppListUtils.isTabletDevice() false. All other dependents follow the new value
            // directly.
            0 -> {
                // newValue must be a Boolean; a null or other type makes this cast throw before
                // any preference changes.
                val enabled = newValue as Boolean
                primary.setEnabled(enabled)
                this.labelPreference.setEnabled(enabled)
                this.iconTextColor.setEnabled(enabled)
                this.textSize.setEnabled(enabled)
                (fragment as InterfaceDockFragment).getDockBlurSwitch()
                    .setEnabled(
                        enabled && !(fragment as InterfaceDockFragment).hasWallpaper &&
                            !AppListUtils.isTabletDevice()
                    )
                (fragment as InterfaceDockFragment).getDockBlurStrength().setEnabled(enabled)
                // The height slider is the one dependent hidden rather than disabled, so turning
                // the switch off removes it from view.
                this.heightPreference.setVisible(enabled)
            }

            else -> {
                // This reads primary before the next line changes it. With newValue true and primary's
                // checked false, dependentsEnabled is false, so the four dependents get false while
                // primary gets true.
                val dependentsEnabled = (newValue as Boolean) && primary.isChecked
                // The cast on the previous line smart-casts newValue to Boolean here.
                primary.setEnabled(newValue)
                this.heightPreference.setEnabled(newValue)
                iconTextColor.setEnabled(dependentsEnabled)
                textSize.setEnabled(dependentsEnabled)
                labelPreference.setEnabled(dependentsEnabled)
                (fragment as SwitchPreference).setEnabled(dependentsEnabled)
            }
        }

        // Returning true lets the changed preference keep its new value.
        return true
    }
}
