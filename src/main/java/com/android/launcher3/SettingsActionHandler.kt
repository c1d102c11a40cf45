/*
 * Serves as a multi-role callback, like the other handler: a target, an owner and an integer kind
 * are cast per method to the types each role needs. Only collectResults (kind 1 or any other) and
 * onPreferenceChange (kind 5 or any other) branch on kind. The central work is loadEvents. It
 * reads up to one batch of events for a context, then reads the metadata rows for those event ids
 * in a second query. Finally it rewrites in place each event that has metadata, so the returned
 * list keeps the query order.
 */
package com.android.launcher3

import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference

import projekt.launcher.App
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment
import projekt.launcher.fragments.theming.ColorFragment
import androidx.lifecycle.Observer
import androidx.biometric.BiometricAccess

/**
 * The order of target and owner here is the reverse of the other handler, so constructor arguments
 * must follow this order.
 */
class SettingsActionHandler(
    val target: Any,
    val owner: Any,
    val kind: Int
) : Observer<Any?>, TaskGuard.ViewClickListener,
    EventStore.DatabaseLoader, Broadcaster.Listener, Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val dateInSmartspace = target as SwitchPreference
        val timeInSmartspace = owner as SwitchPreference
        // When the date switch is checked, the time switch is unchecked and the stored time flag
        // is cleared with a synchronous commit, so both agree before the click returns.
        if (dateInSmartspace.isChecked) {
            timeInSmartspace.setChecked(false)
            val editor: SharedPreferences.Editor = App.instance.prefsHelper.sharedPreferences.edit()
            editor.putBoolean("pref_smartspace_show_time", false)
            editor.commit()
        }
        // Returning false reports the click as not handled. Unchecking the date switch leaves the
        // time switch and its stored flag unchanged.
        return false
    }

    override fun onEvent(event: BroadcastEvent) {
        val first = target as Broadcaster.Listener
        val second = owner as Broadcaster.Listener
        // Both listeners get the same event in this order; if the first throws, the second is
        // never called.
        first.onEvent(event)
        second.onEvent(event)
    }

    override fun loadEvents(db: Any): Any {
        val store = target as EventStore
        val context = owner as EventContext
        val database = db as SQLiteDatabase
        val list = ArrayList<Any>()
        // When no id is found for the context, no event query runs and the list stays empty.
        val contextId = store.findContextId(database, context)
        var i = 0
        if (contextId != null) {
            // The events are selected by context id, and the last argument caps the row count at
            // the configured batch size.
            EventStore.readCursor(
                database.query(
                    "events",
                    arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                        "code", "inline"),
                    "context_id = ?", arrayOf(contextId.toString()), null, null, null,
                    store.config.loadBatchSize.toString()
                ),
                CursorCallback(store, list, context, 2)
            )
        }
        // The map is handed to the metadata read below and then looked up by event id.
        val map = HashMap<Any, MutableSet<EventStore.Metadata>>()
        val builder = StringBuilder("event_id IN (")
        while (i < list.size) {
            builder.append((list[i] as StoredEvent).getId())
            // Commas go only between ids, so ids 3 and 7 give the selection "event_id IN (3,7)".
            if (i < list.size - 1) {
                builder.append(',')
            }
            i++
        }
        val selection = builder.append(')')
        EventStore.readCursor(
            database.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"), selection.toString(), null, null, null, null
            ),
            CollectingCallback(map, 7)
        )
        // attach the loaded metadata to each event that has any
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val storedEvent = iterator.next() as StoredEvent
            // Events without metadata are left in the list as loaded.
            if (!map.containsKey(storedEvent.getId())) {
                continue
            }
            val eventBuilder = storedEvent.getEvent().toBuilder()
            for (metadata in map[storedEvent.getId()]!!) {
                eventBuilder.addMetadata(metadata.name, metadata.value)
            }
            val id = storedEvent.getId()
            val eventContext = storedEvent.getContext()
            val event = eventBuilder.build()
            // The replacement keeps the id and context and carries the rebuilt event with its
            // metadata added. Setting through the iterator keeps the list order unchanged.
            iterator.set(StoredEventEntry(id, eventContext, event))
        }
        return list
    }

    override fun collectResults(): Any? {
        // kind selects which merged callback this instance stands for
        when (kind) {
            1 -> {
                val processor = target as BatchProcessor
                val context = owner as EventContext
                // Kind 1 returns whatever batch the event store loads for the context.
                return processor.eventStore.loadBatch(context)
            }
            else -> {
                val processor = target as BatchProcessor
                val counts = owner as Map<*, *>
                for (entry in counts.entries) {
                    // Each map entry must have a String key and an Int value. Each one records its
                    // count as dropped under the invalid-payload code, and this branch then
                    // returns null.
                    processor.metricsStore.recordDropped((entry.value as Int),
                        EventDrop.Codes.INVALID_PAYLOD, entry.key as String)
                }
                return null
            }
        }
    }

    override fun onChanged(helpMessage: Any?) {
        val fragment = target as androidx.biometric.BiometricFragment
        val model = owner as androidx.biometric.BiometricViewModel
        val sequence = helpMessage as CharSequence?
        if (sequence != null) {
            if (BiometricAccess.isUsingFingerprintDialog(fragment)) {
                BiometricAccess.showFingerprintErrorMessage(fragment, sequence)
            }
            BiometricAccess.setAuthenticationHelpMessage(model, null)
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            5 -> {
                val fragment = target as InterfaceDrawerFragment
                val predictionDivider = owner as ListPreference
                val booleanValue = newValue as Boolean
                // The drawer category is fetched from the fragment on each change rather than held
                // here.
                val group = fragment.getDrawerCategory()
                // A true value adds the preference to the group and false removes it. Returning
                // true accepts the new value.
                if (booleanValue) {
                    group.addPreference(predictionDivider)
                } else {
                    group.removePreference(predictionDivider)
                }
                return true
            }
            else -> {
                val dockBackground = target as PreferenceCategory
                val colorFragment = owner as ColorFragment
                val booleanValue = newValue as Boolean
                // The dock color preference is fetched from the fragment on each change, and a
                // non-Boolean value fails the cast above.
                val colorPreference = colorFragment.getDockColorPreference()
                // Same pattern as kind 5: true adds the dock color preference to the category and
                // false removes it.
                if (booleanValue) {
                    dockBackground.addPreference(colorPreference)
                } else {
                    dockBackground.removePreference(colorPreference)
                }
                return true
            }
        }
    }
}
