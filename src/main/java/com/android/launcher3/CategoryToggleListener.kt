/*
 * Shows or hides color preferences inside a settings category when a boolean preference changes.
 * Kind 0 toggles the fragment's badgeColor entry, and any other kind toggles both the
 * drawerQsbColor and searchWidgetColor entries together.
 */
package com.android.launcher3

import androidx.preference.Preference
import androidx.preference.PreferenceCategory

import projekt.launcher.fragments.theming.ColorFragment

class CategoryToggleListener(
        val category: PreferenceCategory,
        val fragment: ColorFragment,
        val kind: Int
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            0 -> {
                // The new value must be a non-null Boolean, or the cast throws.
                if (newValue as Boolean) {
                    category.addPreference(fragment.badgeColor())
                } else {
                    category.removePreference(fragment.badgeColor())
                }
            }
            else -> {
                if (newValue as Boolean) {
                    category.addPreference(fragment.drawerQsbColor)
                    category.addPreference(fragment.searchWidgetColor)
                } else {
                    category.removePreference(fragment.drawerQsbColor)
                    category.removePreference(fragment.searchWidgetColor)
                }
            }
        }
        // Returning true lets the preference keep the new value.
        return true
    }
}
