package com.android.launcher3;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import calendarprovider.CalendarProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import projekt.launcher.App;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventsProviderTest {
    /**
     * One hour in milliseconds, 3,600,000, the unit for the event times below.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    static String insertCalendar(ContentResolver resolver, String name, int visible) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.VISIBLE, visible);
        // The inserted row's URI ends in its id, so the last path segment is the calendar id that
        // events and the preference refer to.
        return resolver.insert(CalendarContract.Calendars.CONTENT_URI, values).getLastPathSegment();
    }

    static void insertEvent(ContentResolver resolver, String calendarId, String title, long begin, long end) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, begin);
        values.put(CalendarContract.Events.DTEND, end);
        resolver.insert(CalendarContract.Events.CONTENT_URI, values);
    }

    @Test
    public void visibleCalendarsAndTheComingDaysEventsOfTheChosenOnes() {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String work = insertCalendar(resolver, "Work", 1);
        String home = insertCalendar(resolver, "Home", 1);
        // Holidays is hidden, so its id must not appear in getCalendarIds.
        insertCalendar(resolver, "Holidays", 0);
        // A fixed instant keeps the expected window independent of the real clock.
        long now = 1_700_000_000_000L;
        insertEvent(resolver, work, "Standup", now + 2 * HOUR, now + 3 * HOUR);
        insertEvent(resolver, home, "Dentist", now + HOUR, now + 2 * HOUR);
        insertEvent(resolver, home, "Breakfast", now - 2 * HOUR, now - HOUR);
        insertEvent(resolver, work, "Offsite", now + 30 * HOUR, now + 32 * HOUR);
        insertEvent(resolver, work, "Sprint", now - HOUR, now + HOUR);

        CalendarEventsProvider provider = new CalendarEventsProvider(RuntimeEnvironment.getApplication());
        assertEquals(Set.of(work, home), provider.getCalendarIds());
        // Sprint began an hour before now but has not ended, so it is kept and comes first.
        // Breakfast ended before now and Offsite, 30 hours ahead, falls outside the window. The
        // rest follow in start order: Dentist at now+1h, then Standup at now+2h.
        assertEquals(List.of("Sprint", "Dentist", "Standup"), titles(provider.getUpcomingEvents(now)));

        // commit writes synchronously, so the next query sees only Work chosen and drops Home's
        // Dentist.
        App.getPrefs().edit().putStringSet("pref_calendar_events_values", new HashSet<>(Set.of(work))).commit();
        assertEquals(List.of("Sprint", "Standup"), titles(provider.getUpcomingEvents(now)));
    }

    private static List<String> titles(List<CalendarEventsProvider.Event> events) {
        List<String> titles = new ArrayList<>();
        for (CalendarEventsProvider.Event event : events) titles.add(event.title);
        return titles;
    }
}
