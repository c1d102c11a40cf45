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
 * caseSelector is read only by onPreferenceChange. evaluate and call cast the targets directly,
 * whatever the selector.
 */
class WorkspacePreferenceListener(
    val primaryTarget: Any?,
    val secondaryTarget: Any?,
    val caseSelector: Int
) : Workspace.ItemOperator, ViewCallbacks.ViewClickListener,
    Preference.OnPreferenceChangeListener {
    override fun evaluate(info: ItemInfo, view: View): Boolean {
        (primaryTarget as Workspace.ItemSelection).run { if (view is WorkspaceItemView && items.contains(info)) (secondaryTarget as ArrayList<Any?>).add(view) }
        // Always returns false, so results come back only through the collected list.
        return false
    }
    override fun call(): Any? {
        (primaryTarget as EntityDao).run { insertionAdapter.insertAll(secondaryTarget as Iterable<*>) }
        return null
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (caseSelector) {
            2 -> {
                val fragment = primaryTarget as GesturesFragment
                val listPreference = secondaryTarget as ListPreference
                // For the custom choices, returning false leaves the stored value unchanged. The
                // chooser runs on the IO dispatcher and gets the ListPreference. Any other value
                // is accepted at once.
                if (newValue == "custom_app") {
                    fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.chooseCustomApp(listPreference) }
                } else {
                    if (newValue != "custom_shortcut") {
                        return true
                    }
                    fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.chooseCustomShortcut(listPreference) }
                }
                return false
            }
            else -> {
                val group: PreferenceGroup = primaryTarget as PreferenceCategory
                val colorPreference = secondaryTarget as ColorPickerPreference
                // newValue must be a Boolean here. The color preference stays in the group only
                // while it is true.
                if (newValue as Boolean) {
                    group.addPreference(colorPreference)
                    colorPreference.setEnabled(true)
                } else {
                    group.removePreference(colorPreference)
                }
                return true
            }
        }
    }
}
