/*
 * Tests SmartspaceView's weather and calendar rows, both alone in a plain activity and on the
 * launcher's first home page. setUp starts a local WeatherServer, publishes its base URL and the
 * reading ids as system properties, and turns on Celsius weather. tearDown stops the server and
 * clears the reading properties. Weather arrives asynchronously, so awaitWeather polls with real
 * sleeps and main-looper idles. Calendar data comes from the provider registered under
 * CalendarContract.AUTHORITY.
 */
package projekt.launcher.views.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.location.Location;
import android.location.LocationManager;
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
    /**
     * One hour in milliseconds, used to place events ahead of now.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    /** The hidden ids under which the provider writes and reads back a reading's temperature and code. */
    private static final long[][] READING_IDS = {
            {-9904784757280L, -9664266588704L, -9750165934624L},
            {-10222612337184L, -9990684103200L, -10072288481824L}};
    /**
     * Holds a fresh server for each test, started in setUp and stopped in tearDown.
     */
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
        // The server's base URL is published under this key for the whole JVM, and each setUp
        // overwrites it with that test's own server.
        System.setProperty("EncodedStrings.-8904057377312", server.baseUrl());
        // The run gives each reading's ids one value, so a reading that is written is found again.
        for (int i = 0; i < READING_IDS.length; i++) {
            // Row 0's ids all map to reading0 and row 1's ids to reading1.
            for (long id : READING_IDS[i]) System.setProperty("EncodedStrings." + id, "reading" + i);
        }
        // These defaults apply to every test unless a test overrides them: Celsius, so the
        // expected texts end in °C, and the weather row turned on.
        App.getPrefs().edit().putString("pref_temperature_unit", "use_celsius")
                .putBoolean("pref_smartspace_show_weather", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties outlive a test, so every reading id is cleared to keep it from
        // reaching the next test.
        for (long[] ids : READING_IDS) for (long id : ids) System.clearProperty("EncodedStrings." + id);
    }

    private static SmartspaceView show(Activity activity) {
        // The layout's root must be a SmartspaceView or the cast throws; it is attached at full
        // width (-1) and wrapped height (-2).
        SmartspaceView view = (SmartspaceView) activity.getLayoutInflater().inflate(R.layout.search_container_workspace, null);
        activity.addContentView(view, new android.view.ViewGroup.LayoutParams(-1, -2));
        return view;
    }

    private static void awaitWeather(SmartspaceView view, View container) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds, idling the main looper
        // each round so queued results are applied. It returns quietly on timeout and leaves the
        // failure to the caller's assertions, so a case that expects no weather waits the full
        // time.
        for (int i = 0; i < 200 && container.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTypedCityShowsItsWeatherAndAnUnknownOneNone() throws Exception {
        App.getPrefs().edit().putString("pref_weather_owm_location", "Berlin").commit();
        SmartspaceView view = show(Robolectric.buildActivity(Activity.class).setup().get());
        awaitWeather(view, view.weatherContainer);
        // Berlin is expected to read 10°C with the clear icon, and the row the weather replaces is
        // hidden.
        assertEquals("10°C", view.weatherText.getText().toString());
        assertEquals(R.drawable.weather_icon_clear, shadowOf(view.weatherIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view.replacedView.getVisibility());

        App.getPrefs().edit().putString("pref_weather_owm_location", "Atlantis").commit();
        SmartspaceView unknown = show(Robolectric.buildActivity(Activity.class).setup().get());
        awaitWeather(unknown, unknown.weatherContainer);
        // For an unknown city the wait times out: the weather container stays GONE and
        // replacedView stays VISIBLE.
        assertEquals(View.GONE, unknown.weatherContainer.getVisibility());
        assertEquals(View.VISIBLE, unknown.replacedView.getVisibility());
    }

    @Test
    public void withoutAKnownPlaceAFreshFixBringsTheWeatherThere() throws Exception {
        // The test turns on automatic location, grants fine location and enables the network
        // provider; before any fix arrives, the weather stays GONE.
        App.getPrefs().edit().putBoolean("pref_weather_location_auto", true).commit();
        shadowOf(App.instance).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager manager = App.instance.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SmartspaceView view = show(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.weatherContainer.getVisibility());

        Location tokyo = new Location(LocationManager.NETWORK_PROVIDER);
        tokyo.setLatitude(35.68);
        tokyo.setLongitude(139.65);
        // The fix is stamped with the current time so it counts as fresh; for these coordinates
        // the expected reading is 25°C with the storm icon.
        tokyo.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(tokyo);
        awaitWeather(view, view.weatherContainer);
        assertEquals("25°C", view.weatherText.getText().toString());
        assertEquals(R.drawable.weather_icon_storm, shadowOf(view.weatherIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theNextEventShowsAndATapOpensTheCalendarAppButNotInThePreview() throws Exception {
        App.getPrefs().edit().putBoolean("pref_smartspace_show_weather", false)
                .putBoolean("pref_smartspace_show_events", true).putString("pref_calendar_app", "com.example.calendar").commit();
        shadowOf(App.instance).grantPermissions("android.permission.READ_CALENDAR");
        // Registering CalendarProviderStandIn under the calendar authority routes the resolver's
        // calendar inserts and queries to it.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ContentResolver resolver = App.instance.getContentResolver();
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        // The new calendar's id is the last segment of the returned URI, and the event, from one
        // to two hours ahead, is filed under that id.
        String id = resolver.insert(CalendarContract.Calendars.CONTENT_URI, calendar).getLastPathSegment();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, id);
        event.put(CalendarContract.Events.TITLE, "Standup");
        event.put(CalendarContract.Events.DTSTART, System.currentTimeMillis() + HOUR);
        event.put(CalendarContract.Events.DTEND, System.currentTimeMillis() + 2 * HOUR);
        resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // Gives the chosen calendar package a launcher activity, the component the tap is expected
        // to start.
        installCalendarApp();
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        SmartspaceView view = show(launcher);
        assertEquals(View.VISIBLE, view.alternateLayout.getVisibility());
        assertEquals("Standup", view.eventTitle.getText().toString());

        // In preview the tap starts nothing; with preview off, the same tap starts the calendar
        // app's launcher activity with FLAG_ACTIVITY_CLEAR_TASK set.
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

    /**
     * Returns the first SmartspaceView among the direct children of the workspace's first page, or
     * null if there is none.
     */
    private static SmartspaceView firstPagesSmartspace(ProjektLauncher launcher) {
        android.view.ViewGroup page = (android.view.ViewGroup) launcher.workspace.getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof SmartspaceView) return (SmartspaceView) page.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theHomeScreensFirstPageShowsTheSmartspaceWhoseEventOpensTheCalendarAndWeatherItsSettings() throws Exception {
        // No calendar app is chosen here, and the weather is expected in the alternate layout's
        // own container, next to the event.
        App.getPrefs().edit().putString("pref_weather_owm_location", "Berlin").putBoolean("pref_smartspace_show_events", true).commit();
        shadowOf(App.instance).grantPermissions("android.permission.READ_CALENDAR");
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ContentResolver resolver = App.instance.getContentResolver();
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
        // Unlike the other calendar test, this calendar sets no VISIBLE value, yet its event still
        // shows.
        String id = resolver.insert(CalendarContract.Calendars.CONTENT_URI, calendar).getLastPathSegment();
        long begin = System.currentTimeMillis() + HOUR;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, id);
        event.put(CalendarContract.Events.TITLE, "Review");
        event.put(CalendarContract.Events.DTSTART, begin);
        event.put(CalendarContract.Events.DTEND, begin + HOUR);
        resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit(); // the intro was seen
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        SmartspaceView view = firstPagesSmartspace(launcher);
        assertEquals("Review", view.eventTitle.getText().toString());
        awaitWeather(view, view.alternateWeatherContainer);
        assertEquals("10°C", view.alternateWeatherText.getText().toString());

        // with no calendar app chosen, the calendar opens at the event's time
        view.alternateLayout.performClick();
        Intent calendarView = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calendarView.getAction());
        assertEquals("content://com.android.calendar/time/" + begin, calendarView.getDataString());
        view.alternateWeatherContainer.performClick();
        // Tapping the weather starts an activity whose launch_widgets_fragment extra is true.
        assertTrue(shadowOf(App.instance).getNextStartedActivity().getBooleanExtra("launch_widgets_fragment", false));

        // With pref_smartspace off, the first page of a newly built launcher has no
        // SmartspaceView.
        App.getPrefs().edit().putBoolean("pref_smartspace", false).commit();
        assertNull(firstPagesSmartspace(Robolectric.buildActivity(ProjektLauncher.class).setup().get()));
    }

    @Test
    public void aConnectivityChangeStoresThePlatformsStateAndTheRecreatedHomeScreenFetchesTheWeatherAgain() throws Exception {
        App.getPrefs().edit().putString("pref_weather_owm_location", "Berlin").commit();
        Intent change = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        App.instance.sendStickyBroadcast(change); // the platform's last one, handed to each new receiver, is no change
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder points at the launcher just built, the instance that the broadcast below is
        // expected to replace.
        assertTrue(com.android.launcher3.LauncherInstanceHolder.getInstance().launcher == launcher);
        // the running launcher hears it, as no manifest receiver is sent it
        assertTrue(App.instance.getPackageManager().queryBroadcastReceivers(change, 0).isEmpty());
        android.net.ConnectivityManager manager = App.instance.getSystemService(android.net.ConnectivityManager.class);
        // A connected Wi-Fi network is made active before the broadcast, so the stored connected
        // flag turns true.
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        App.instance.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.getSettings().connected);
        // After the broadcast the holder keeps a new instance, and that launcher's smartspace
        // fetches Berlin's weather again.
        ProjektLauncher recreated = (ProjektLauncher) com.android.launcher3.LauncherInstanceHolder.getInstance().launcher;
        assertTrue(recreated != launcher);
        SmartspaceView view = firstPagesSmartspace(recreated);
        awaitWeather(view, view.weatherContainer);
        assertEquals("10°C", view.weatherText.getText().toString());

        // With no active network, the next broadcast stores connected as false.
        shadowOf(manager).setActiveNetworkInfo(null);
        App.instance.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.getSettings().connected);
    }

    /**
     * Installs the package and registers a resolve result for a MAIN launcher intent limited to
     * that package. A launch lookup for the package then finds com.example.calendar.Main, the
     * component asserted after the tap.
     */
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
