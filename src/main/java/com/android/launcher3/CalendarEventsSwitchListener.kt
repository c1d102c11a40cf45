/*
 * Two preference-change listeners. CalendarEventsSwitchListener holds back the calendar-events
 * switch: it asks Dexter for READ_CALENDAR and passes the proposed value, along with the related
 * preferences, to a CalendarPermissionListener that applies it later. FolderLabelChangeListener
 * enables or disables the folder label preferences according to the new value and the label
 * switch, and then accepts the value.
 */
package com.android.launcher3

import android.Manifest
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.karumi.dexter.Dexter
import projekt.launcher.fragments.layout.widgets.Smartspace
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.preferences.SeekBarPreference

/**
 * Requests calendar access before the Smartspace calendar setting is applied;
 * the change itself is handled by the permission listener.
 */
class CalendarEventsSwitchListener(
    private val fragment: Smartspace,
    private val timeInSmartspace: SwitchPreference,
    private val dateInSmartspace: SwitchPreference,
    private val smartspaceCalendar: CalendarEventsProvider,
    private val calendarPicker: Preference,
    private val showCalendarEvents: SwitchPreference
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // The new value goes to the permission listener, which applies the setting once the
        // permission result arrives.
        val permissionListener = CalendarPermissionListener(
            timeInSmartspace, newValue,
            dateInSmartspace, fragment,
            smartspaceCalendar,
            calendarPicker,
            showCalendarEvents
        )
        // requireContext throws when the fragment is not attached, so this runs only while the
        // settings screen is attached.
        Dexter.withContext(fragment.requireContext())
            .withPermission(Manifest.permission.READ_CALENDAR)
            .withListener(permissionListener)
            .check()
        // Returning false stops the preference from storing the new value here. The permission
        // listener decides the outcome instead.
        return false
    }
}

/**
 * Updates the folder label preferences; the label styling options also depend
 * on the folder label switch being checked.
 */
class FolderLabelChangeListener(
    private val showLabelFolder: SwitchPreference,
    private val folderIconSize: SeekBarPreference,
    private val folderIconTextColor: ColorPickerPreference,
    private val folderIconTextSize: SeekBarPreference,
    private val dualLabel: Preference,
    private val iconTextColorToggle: SwitchPreference
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A SwitchPreference delivers a Boolean, so this cast holds for the switch this listener
        // is attached to.
        val isEnabled = newValue as Boolean
        // Styling options need both the new value and the label switch's flag. For example, true
        // with the flag false leaves them disabled.
        val extraEnabled = isEnabled && showLabelFolder.isChecked
        
        // The label switch and the icon size depend only on the new value.
        showLabelFolder.setEnabled(isEnabled)
        folderIconSize.setEnabled(isEnabled)
        // For example, true with the label switch checked enables all six preferences, and false
        // disables all six whatever the label switch shows.
        folderIconTextColor.setEnabled(extraEnabled)
        folderIconTextSize.setEnabled(extraEnabled)
        dualLabel.setEnabled(extraEnabled)
        iconTextColorToggle.setEnabled(extraEnabled)
        // Returning true lets the preference store the new value.
        return true
    }
}
