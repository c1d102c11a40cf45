/*
 * Shows or hides dependent color preferences in a category when a switch changes. Kind 0 toggles
 * the smartspace color, kind 1 toggles both QSB colors together, and any other kind toggles the
 * drawer scroll indicator color. Returning true lets the switch store its new value.
 */
package com.android.launcher3

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import projekt.launcher.fragments.theming.ColorFragment

class ColorToggleListener(
    private val category: PreferenceCategory,
    private val fragment: ColorFragment,
    private val kind: Int
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val group: PreferenceGroup = category
        when (kind) {
            0 -> {
                // newValue is cast to Boolean, so this listener must be attached to a two-state
                // preference; any other value type throws here.
                if (newValue as Boolean) {
                    group.addPreference(fragment.smartspaceColor)
                } else {
                    group.removePreference(fragment.smartspaceColor)
                }
            }
            1 -> {
                if (newValue as Boolean) {
                    group.addPreference(fragment.workspaceQsbColor)
                    group.addPreference(fragment.giconQsbColor)
                } else {
                    group.removePreference(fragment.workspaceQsbColor)
                    group.removePreference(fragment.giconQsbColor)
                }
            }
            else -> {
                if (newValue as Boolean) {
                    group.addPreference(fragment.drawerScrollIndicatorColor)
                } else {
                    group.removePreference(fragment.drawerScrollIndicatorColor)
                }
            }
        }
        return true
    }
}
