/*
 * Queries the platform calendar content provider. getCalendarIds lists the visible calendars,
 * getCalendarName resolves one id, and getUpcomingEvents builds a selection with placeholders from
 * the time window and the chosen ids. Each cursor is closed by try-with-resources, and a null
 * cursor ends its loop at once. Each query catches SecurityException and returns an empty list or
 * the fallback value.
 */
package com.android.launcher3;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;

/**
 * Reads the calendars and their coming events from the calendar provider, for the smartspace. The
 * calendars to show are the ids chosen in pref_calendar_events_values; none chosen shows them all.
 * Without READ_CALENDAR the provider refuses, and there are no calendars and no events.
 */
public final class CalendarEventsProvider {
    /** How far ahead events are shown: one day. */
    public static final long LOOK_AHEAD = 24 * 60 * 60 * 1000L;

    public final Context context;

    public CalendarEventsProvider(Context context) {
        this.context = context;
    }

    /** One event: its title and when it begins and ends (ms since the epoch). */
    public static final class Event {
        public final String title;
        public final long begin;
        public final long end;

        public Event(String title, long begin, long end) {
            this.title = title;
            this.begin = begin;
            this.end = end;
        }
    }

    /** The ids of the calendars the user has visible. */
    public HashSet<String> getCalendarIds() {
        HashSet<String> ids = new HashSet<>();
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.VISIBLE + " = ?",
                new String[]{"1"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (SecurityException noPermission) {
            return ids;
        }
        return ids;
    }

    /** The name that the calendar of the id shows, or the id when it has none. */
    public String getCalendarName(String id) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, CalendarContract.Calendars._ID + " = ?",
                new String[]{id}, null)) {
            // The id is returned both when no row matches and when the stored name is null.
            return cursor != null && cursor.moveToNext() && cursor.getString(0) != null ? cursor.getString(0) : id;
        } catch (SecurityException noPermission) {
            return id;
        }
    }

    /** The events of the chosen calendars that have not ended and begin within a day of now, soonest first. */
    public List<Event> getUpcomingEvents(long now) {
        Set<String> chosen = App.Companion.getPrefs().sharedPrefs.getStringSet("pref_calendar_events_values", Collections.emptySet());
        List<String> args = new ArrayList<>();
        args.add(Long.toString(now));
        args.add(Long.toString(now + LOOK_AHEAD));
        // An event is kept when it ends after now and starts before now plus one day, so events
        // already under way are included. For example, with now at 1,000 ms an event from 0 to
        // 5,000 ms passes, and one ending at exactly 1,000 ms does not.
        StringBuilder selection = new StringBuilder(CalendarContract.Events.DTEND + " > ? AND "
                + CalendarContract.Events.DTSTART + " < ?");
        if (!chosen.isEmpty()) {
            selection.append(" AND ").append(CalendarContract.Events.CALENDAR_ID).append(" IN (");
            for (String id : chosen) {
                // The first two arguments are the times, so the first id gets "?" and each later
                // id gets ",?". For example, ids {3, 7} give "IN (?,?)" with the arguments [now,
                // now+day, 3, 7], and the ids are never written into the SQL itself.
                selection.append(args.size() > 2 ? ",?" : "?");
                args.add(id);
            }
            selection.append(")");
        }
        List<Event> events = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                selection.toString(), args.toArray(new String[0]), CalendarContract.Events.DTSTART + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                events.add(new Event(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
        } catch (SecurityException noPermission) {
            return events;
        }
        return events;
    }
}
