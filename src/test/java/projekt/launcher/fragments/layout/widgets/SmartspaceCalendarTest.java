/*
 * Robolectric tests of the Smartspace settings page's calendar options. Before each test, openPage
 * grants calendar read access and registers CalendarProviderStandIn under the calendar authority.
 * It then inserts two calendars, Work first and Home second, switches event display on and opens
 * the page. The first test adds one event per calendar. It checks that ticking calendars in the
 * chooser stores their ids and switches the preview's event title. The second adds one launcher
 * activity, waits for the background app list and checks that the picked package is stored and
 * shown as the summary.
 */
package projekt.launcher.fragments.layout.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static projekt.launcher.fragments.layout.LayoutPagesTest.click;
import static projekt.launcher.fragments.layout.LayoutPagesTest.open;
import static projekt.launcher.fragments.layout.LayoutPagesTest.prefs;
import static projekt.launcher.fragments.layout.LayoutPagesTest.settings;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.provider.CalendarContract;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import calendarprovider.CalendarProviderStandIn;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.pages.AppPickersTest;

/** The Smartspace page's calendar rows: which calendars' events show, and which app a tapped event opens. */
@RunWith(RobolectricTestRunner.class)
public class SmartspaceCalendarTest {
    /**
     * Set by openPage before every test; the first test replaces it once its events exist, and the
     * second uses it as opened.
     */
    private Smartspace page;

    @Before
    public void openPage() {
        System.setProperty("EncodedStrings.-8904057377312", "http://127.0.0.1:9/");
        Context context = RuntimeEnvironment.getApplication();
        // Granted before the provider and page are set up, so the page's calendar query is
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR");
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // The insert order matters: the first test expects Home, the second calendar, to be stored
        // as id "2".
        for (String name : new String[]{"Work", "Home"}) {
            ContentValues calendar = new ContentValues();
            calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
            context.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        }
        // commit writes synchronously, so the page opened on the next line already reads events as
        // on.
        prefs().edit().putBoolean("pref_smartspace_show_events", true).commit();
        page = open(settings(), R.id.smartspace);
    }

    /**
     * Depth-first search of the view tree that returns the first SmartspaceView it meets, or null
     * when the tree has none.
     */
    private static projekt.launcher.views.smartspace.SmartspaceView preview(android.view.View view) {
        if (view instanceof projekt.launcher.views.smartspace.SmartspaceView) return (projekt.launcher.views.smartspace.SmartspaceView) view;
        // The instanceof test in the loop condition ends the loop at once for a plain View, so the
        // cast never runs on a leaf.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            projekt.launcher.views.smartspace.SmartspaceView found = preview(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aCalendarTickedInTheChoiceIsStoredAndThePreviewShowsItsEvent() {
        String[] titles = {"Standup", "Dinner"};
        for (int i = 0; i < 2; i++) {
            ContentValues event = new ContentValues();
            // Event i goes to calendar i + 1: Standup in Work from now+1h to now+2h, Dinner in
            // Home from now+2h to now+3h, so Standup is the sooner of the two.
            event.put(CalendarContract.Events.CALENDAR_ID, i + 1);
            event.put(CalendarContract.Events.TITLE, titles[i]);
            event.put(CalendarContract.Events.DTSTART, System.currentTimeMillis() + (i + 1) * 3600000L);
            event.put(CalendarContract.Events.DTEND, System.currentTimeMillis() + (i + 2) * 3600000L);
            RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        }
        // Reopened because the page from openPage was built before these events existed.
        page = open(settings(), R.id.smartspace);
        ShadowLooper.idleMainLooper();
        // With no calendar chosen yet, both events count and the sooner one, Standup, is shown.
        assertEquals("Standup", preview(page.requireView()).eventTitle.getText().toString());
        click(page, "pref_calendar_events");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The row order isn't fixed by the test, so Home's row is found: 0 if row 0 reads Home,
        // else 1.
        int home = String.valueOf(list.getItemAtPosition(0)).equals("Home") ? 0 : 1;
        assertEquals("Home", String.valueOf(list.getItemAtPosition(home)));
        // Ticks the row by position and id, with no row view needed.
        list.performItemClick(null, home, home);
        ShadowLooper.idleMainLooper();
        // Only Home is ticked, so the stored set is {"2"}, and the preview drops Work's Standup
        // for Dinner.
        assertEquals(Collections.singleton("2"), prefs().getStringSet("pref_calendar_events_values", null));
        assertEquals("Dinner", preview(page.requireView()).eventTitle.getText().toString());
        // a second choice, made on the chooser opened again, shows too and is written
        click(page, "pref_calendar_events");
        list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // 1 - home is Work's row; with both calendars ticked, Standup is again the soonest event.
        list.performItemClick(null, 1 - home, 1 - home);
        ShadowLooper.idleMainLooper();
        assertEquals("Standup", preview(page.requireView()).eventTitle.getText().toString());
    }

    @Test
    public void theCalendarAppPickedIsStoredAndShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One app, com.calendar/.Main for the current user, so the picker lists exactly that app
        // after its none row.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                AppPickersTest.app(context, new ComponentName("com.calendar", "com.calendar.Main")));
        click(page, "pref_calendar_app");
        // the apps load in the background, then the picker replaces the loading dialog
        AlertDialog picker = null;
        // Polls up to 100 times at 20 ms, about two seconds, running the main looper until the
        // latest dialog is an AlertDialog.
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            if (ShadowAlertDialog.getLatestDialog() instanceof AlertDialog) picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
        // the first row stands for none
        picker.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        // The stored value and the summary are the package name alone, not the component.
        assertEquals("com.calendar", prefs().getString("pref_calendar_app", null));
        assertEquals("com.calendar", page.getCalendarAppPreference().getSummary().toString());
    }
}
