/*
 * A Dexter callback that carries the switch value proposed through CalendarEventsSwitchListener
 * until READ_CALENDAR is answered. When the request needs a rationale, it goes on without showing
 * one.
 */
package com.android.launcher3

import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import projekt.launcher.fragments.layout.widgets.Smartspace

/**
 * Applies the Smartspace calendar-events switch once READ_CALENDAR is answered: with the
 * permission the switch takes the new value, the time and date switches are hidden while events
 * show, and the calendar picker shows when there is a calendar to pick; without it the switch
 * stays off.
 */
class CalendarPermissionListener(
    private val timeInSmartspace: SwitchPreference,
    private val newValue: Any?,
    private val dateInSmartspace: SwitchPreference,
    private val fragment: Smartspace,
    private val calendarProvider: CalendarEventsProvider,
    private val calendarPicker: Preference,
    private val showCalendarEvents: SwitchPreference
) : PermissionListener {

    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // The cast throws on null or on any value that is not a Boolean.
        val enabled = newValue as Boolean
        showCalendarEvents.isChecked = enabled
        timeInSmartspace.isVisible = !enabled
        dateInSmartspace.isVisible = !enabled
        // The ids are read again, since none could be read before the permission was granted.
        fragment.mCalendarIds = calendarProvider.calendarIds
        // For example, turning events on with two visible calendars shows the picker, and turning
        // them off hides it however many calendars there are.
        calendarPicker.isVisible = enabled && fragment.mCalendarIds.isNotEmpty()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // Only the switch is reset; the time, date and picker visibility stay as they were.
        showCalendarEvents.isChecked = false
    }

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken) {
        token.continuePermissionRequest()
    }
}
