package projekt.launcher.views.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calendarprovider.CalendarProviderStandIn;
import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class SmartspaceViewTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private WeatherServer server;

    /** The view makes its weather provider at once, which needs the weather service's base URL. */
    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
        System.setProperty("EncodedStrings.-8904057377312", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SmartspaceView show(Activity activity) {
        SmartspaceView view = (SmartspaceView) activity.getLayoutInflater().inflate(R.layout.search_container_workspace, null);
        activity.addContentView(view, new android.view.ViewGroup.LayoutParams(-1, -2));
        return view;
    }

    @Test
    public void theNextEventShowsAndATapOpensTheCalendarAppButNotInThePreview() throws Exception {
        App.getPrefs().edit().putBoolean("pref_smartspace_show_weather", false)
                .putBoolean("pref_smartspace_show_events", true).putString("pref_calendar_app", "com.example.calendar").commit();
        shadowOf(App.instance).grantPermissions("android.permission.READ_CALENDAR");
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ContentResolver resolver = App.instance.getContentResolver();
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        String id = resolver.insert(CalendarContract.Calendars.CONTENT_URI, calendar).getLastPathSegment();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, id);
        event.put(CalendarContract.Events.TITLE, "Standup");
        event.put(CalendarContract.Events.DTSTART, System.currentTimeMillis() + HOUR);
        event.put(CalendarContract.Events.DTEND, System.currentTimeMillis() + 2 * HOUR);
        resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        installCalendarApp();

        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        SmartspaceView view = show(launcher);
        assertEquals(View.VISIBLE, view.alternateLayout.getVisibility());
        assertEquals("Standup", view.eventTitle.getText().toString());

        view.setPreview(true);
        view.alternateLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(App.instance).getNextStartedActivity());

        view.setPreview(false);
        view.alternateLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.calendar", "com.example.calendar.Main"), started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static void installCalendarApp() {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.calendar";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(App.instance.getPackageManager()).installPackage(pkg);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg.packageName;
        resolve.activityInfo.name = "com.example.calendar.Main";
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg.packageName), resolve);
    }
}
