/*
 * Forwards every change of a gesture action list to a new WorkspacePreferenceListener built with
 * the fragment, the list and 2; its answer decides whether the value is stored.
 */
package com.android.launcher3

import androidx.preference.ListPreference
import androidx.preference.Preference
import projekt.launcher.fragments.behaviour.GesturesFragment

/**
 * Change listener of the gesture action lists: the custom app and custom shortcut choices open
 * their pickers for the changed preference instead of being stored at once.
 */
class GestureActionChangeListener(private val fragment: GesturesFragment) :
    Preference.OnPreferenceChangeListener {

    /**
     * A preference that is not a ListPreference throws ClassCastException here.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean =
        WorkspacePreferenceListener(fragment, preference as ListPreference, 2)
            .onPreferenceChange(preference, newValue)
}
