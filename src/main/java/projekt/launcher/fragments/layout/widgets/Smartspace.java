/*
 * Builds a widget settings screen for time, date, weather and calendar-event rows from an XML
 * resource. Initial values, visibility and summaries come from the app-wide prefs and from runtime
 * permission checks. Listeners on the switches receive the related preferences. The events switch
 * decides whether the time, date and calendar-list entries are visible. Three lazy fields find the
 * temperature-unit entry, the calendar-app entry or the launcher activity list on first access.
 * mCalendarIds keeps the calendar ids read during setup, and getters expose it and the
 * activity-list Lazy.
 */
package projekt.launcher.fragments.layout.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.CalendarEventsProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.PreferenceActionDispatcher;
import com.android.launcher3.PreferenceToggleListener;
import com.android.launcher3.CalendarEventsSwitchListener;
import com.android.launcher3.SettingsActionHandler;
import com.android.launcher3.SettingsChangeListener;
import com.android.launcher3.SettingsClickHandler;

import java.util.HashSet;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.core.content.ContextCompat;

public final class Smartspace extends BasePreferenceFragment {

    public Smartspace() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.widget_smartspace_preferences);

        // The unit list is reached through its lazy field, so this first read runs the lookup,
        // which only works after the resource above is added; later reads reuse the cached entry.
        var temperaturePref = getTemperatureUnitPreference();
        App.Companion companion = App.Companion;
        temperaturePref.setValue(companion.getPrefs().getTemperatureUnitName());

        SwitchPreference showTimeSwitch = findPreference("pref_smartspace_show_time");
        Intrinsics.checkNotNull(showTimeSwitch);
        SwitchPreference showDateSwitch = findPreference("pref_smartspace_show_date");
        Intrinsics.checkNotNull(showDateSwitch);
        // The time and date listeners each take their own switch first and the other switch
        // second.
        showTimeSwitch.setOnPreferenceClickListener(new SettingsChangeListener(showTimeSwitch, showDateSwitch, 3));
        showDateSwitch.setOnPreferenceClickListener(new SettingsActionHandler(showDateSwitch, showTimeSwitch, 6));

        SwitchPreference showWeatherSwitch = findPreference("pref_smartspace_show_weather");
        Intrinsics.checkNotNull(showWeatherSwitch);
        Preference weatherLocationPref = findPreference("pref_smartspace_weather_location");
        Intrinsics.checkNotNull(weatherLocationPref);
        // Visibility of the unit list and the location entry is then matched to the switch's
        // current state, so the screen opens consistent with it.
        showWeatherSwitch.setOnPreferenceChangeListener(new PreferenceToggleListener(this, weatherLocationPref, 4));
        getTemperatureUnitPreference().setVisible(showWeatherSwitch.isChecked());
        weatherLocationPref.setVisible(showWeatherSwitch.isChecked());
        weatherLocationPref.setOnPreferenceClickListener(new LauncherSettingsListener(this, 19));
        Context context = requireContext();
        SharedPreferences sharedPrefs = companion.getPrefs().sharedPrefs;
        // Auto location needs the stored flag, which is false when the key is absent, plus at
        // least one granted location permission: flag true with only coarse granted gives true,
        // and flag false gives false whatever is granted.
        boolean useAppLocation = sharedPrefs.getBoolean("pref_weather_location_auto", false)
                && (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED);
        weatherLocationPref.setSummary(useAppLocation
        ? getString(R.string.smartspace_weather_location_auto)
        : companion.getPrefs().getWeatherOwmLocation());

        var calendarsPref = findPreference("pref_calendar_events");
        Intrinsics.checkNotNull(calendarsPref);
        // The ids are read once here; the calendar list below is only shown when this set has at
        // least one id.
        var calendarProvider = new CalendarEventsProvider(requireContext());
        mCalendarIds = calendarProvider.getCalendarIds();
        calendarsPref.setOnPreferenceClickListener(new SettingsClickHandler(this, 12));

        SwitchPreference showEventsSwitch = findPreference("pref_smartspace_show_events");
        Intrinsics.checkNotNull(showEventsSwitch);
        // The checked state is assigned again just below, and stays off while in the dock.
        if (companion.getPrefs().isSmartspaceInDock()) {
            showEventsSwitch.setEnabled(false);
            showEventsSwitch.setChecked(false);
            showEventsSwitch.setSummary(R.string.smartspace_events_disabled_on_dock);
        }
        // Checked needs all three conditions: not in the dock, the events pref on, and
        // READ_CALENDAR granted; with the pref on but the permission denied it stays unchecked.
        showEventsSwitch.setChecked(!companion.getPrefs().isSmartspaceInDock() && companion.getPrefs().isSmartspaceShowEvents()
                && ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED);
        showEventsSwitch.setOnPreferenceChangeListener(new CalendarEventsSwitchListener(
                this, showTimeSwitch, showDateSwitch, calendarProvider, calendarsPref, showEventsSwitch));
        // Time and date are shown only while events are unchecked, and the calendar list only
        // while they are checked and there is at least one id.
        showTimeSwitch.setVisible(!showEventsSwitch.isChecked());
        showDateSwitch.setVisible(!showEventsSwitch.isChecked());
        calendarsPref.setVisible(showEventsSwitch.isChecked() && mCalendarIds.size() > 0);

        getCalendarAppPreference().setOnPreferenceClickListener(new PreferenceActionDispatcher(this, 13));
        Preference calendarAppPref = getCalendarAppPreference();
        LauncherPrefs prefs = companion.getPrefs();
        // The summary falls back to the resource string when no app name has been stored.
        String calendarAppName = prefs.sharedPrefs.getString("pref_calendar_app_name",
                prefs.context.getString(R.string.calendar_to_launch_summary));
        Intrinsics.checkNotNull(calendarAppName);
        calendarAppPref.setSummary(calendarAppName);
    }

    /**
     * Returns the cached entry; the first call runs TemperatureUnitSupplier, which throws a
     * ClassCastException if the key is not a ListPreference.
     */
    public final ListPreference getTemperatureUnitPreference() {
        return temperatureUnitLazy.getValue();
    }
    /**
     * The Lazy is created with the fragment, but its supplier only runs on the first getValue.
     */
    public final Lazy<ListPreference> temperatureUnitLazy =
    LazyKt.lazy(new TemperatureUnitSupplier());
    final class TemperatureUnitSupplier extends Lambda implements Function0 {
        public TemperatureUnitSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // A missing key makes checkNotNull throw, and that first access then fails.
            Preference temperaturePref = findPreference("pref_temperature_unit");
            Intrinsics.checkNotNull(temperaturePref);
            return (ListPreference)temperaturePref;
        }
    }

    public final Preference getCalendarAppPreference() {
        return calendarAppLazy.getValue();
    }
    public final Lazy<Preference> calendarAppLazy =
    LazyKt.lazy(new CalendarAppSupplier());
    final class CalendarAppSupplier extends Lambda implements Function0 {
        public CalendarAppSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference pref = findPreference("pref_calendar_app");
            Intrinsics.checkNotNull(pref);
            return pref;
        }
    }

    /**
     * The activity list is built on the first getValue; requireContext throws an
     * IllegalStateException if the fragment is not attached at that moment.
     */
    public final Lazy<?> launcherActivitiesLazy =
    LazyKt.lazy(new LauncherActivitiesSupplier());
    final class LauncherActivitiesSupplier extends Lambda implements Function0 {
        public LauncherActivitiesSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return AppListUtils.getLauncherActivitiesExceptSelf(requireContext());
        }
    }

    /**
     * Starts empty and is replaced by the provider's set in onCreatePreferences, so reads before
     * that see an empty set.
     */
    public HashSet<String> mCalendarIds = new HashSet<>();

    /** The names other settings code reads these under. */
    public HashSet<String> getCalendarIds() {
        return mCalendarIds;
    }

    /**
     * Hands out the Lazy itself, not its value, so the caller decides when the activity list gets
     * loaded.
     */
    public Lazy<?> getActivityInfosLazy() {
        return launcherActivitiesLazy;
    }

    public static final int DEFAULT_VALUE = 0;
}
