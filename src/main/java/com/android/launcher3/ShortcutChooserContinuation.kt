/*
 * Builds a ShortcutChooserAdapter off the calling thread, then shows it in an AlertDialog whose
 * item clicks go to a SettingsClickListener tied to the fragment and preference.
 */
package com.android.launcher3

import androidx.preference.ListPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.fragments.behaviour.GesturesFragment
import androidx.appcompat.app.AlertDialog

class ShortcutChooserContinuation(private val fragment: GesturesFragment, private val preference: ListPreference) {
    suspend operator fun invoke() {
        // withContext resumes on the caller's dispatcher once the adapter is built, so the dialog
        // below is created and shown on whatever thread invoke was called from.
        val adapter: ShortcutChooserAdapter = withContext(Dispatchers.Default) {
            ShortcutChooserAdapter(fragment.hostContext())
        }
        val builder = AlertDialog.Builder(fragment.hostContext())
        builder.setAdapter(adapter, SettingsClickListener(adapter, fragment, preference, 1))
        builder.show()
    }
}
