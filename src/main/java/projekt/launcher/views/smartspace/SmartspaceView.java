/*
 * refresh drives the view. It runs on each attach and chooses between the event layout and the
 * date layout from the prefs, the calendar permission and the upcoming events. It then hides both
 * weather rows and, if weather is turned on, starts a fetch. The fetch goes through the location
 * client when automatic location is on and a location permission is granted, or else by the stored
 * city through the weather provider. The answer comes back to weatherCallback, which posts to the
 * view's thread. The tap listeners and runnables are built with this view itself, and the views
 * found in onFinishInflate are public fields.
 */
package projekt.launcher.views.smartspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.launcher3.CalendarEventsProvider;
import com.android.launcher3.ThreeArgDispatchRunnable;
import com.android.launcher3.FeatureDispatcher;
import com.android.launcher3.FontLoader;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherClickListener;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.LocationClient;
import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.SettingsClickHandler;
import com.android.launcher3.WeatherCallback;
import com.android.launcher3.views.OptionsPopupView;

import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.utils.weather.OwmWeatherProvider;

/**
 * The smartspace (search_container_workspace): the date or time, or the next calendar event in the
 * alternate layout, and the weather beside them. A tap on the date or event opens the chosen
 * calendar app; a disabled view (the settings preview) takes no taps.
 */
public class SmartspaceView extends LinearLayout {
    /** Read by the classes that act on this view before they do. */
    public static int smartspaceFlag;

    public boolean previewMode;
    /**
     * setPreview sets both flags, and the weather tap handler here checks disabled.
     */
    public boolean disabled;
    /** True while the next event is shown (the alternate layout), false for the date or time. */
    public boolean useAlternateLayout;
    /**
     * Found once in onFinishInflate; refresh and hideWeather use them without null checks, so the
     * layout must contain every id.
     */
    public View normalLayout, replacedView, weatherContainer;
    public TextView dateText, weatherText;
    public ImageView weatherIcon;
    /**
     * hideWeather resets this set and the normal one together, so the layout that is not showing
     * is reset too.
     */
    public View alternateLayout, alternateReplacedView, alternateWeatherContainer;
    public TextView eventTitle, eventTime, alternateWeatherText;
    public ImageView alternateWeatherIcon;
    /** A tap on the weather opens the settings' widgets page, where the smartspace and its weather are set. */
    public View.OnClickListener weatherClickListener = v -> {
        // The disabled check comes first, so a preview never looks up the Launcher.
        if (!disabled) new MultiActionClickListener(Launcher.getLauncher(getContext()), OptionsPopupView.WIDGETS_ITEM_ID).onClick(v);
    };
    /** When the next event shown begins. */
    public long eventBegin;
    /** Made when the weather is first asked for. */
    public OwmWeatherProvider weatherProvider;
    /**
     * Created in the constructor, so it exists before the first refresh.
     */
    public final CalendarEventsProvider calendarEvents;
    /**
     * Created in refresh, and only when automatic location can be used.
     */
    public LocationClient locationClient;

    /** Hears the weather provider and shows its answer in this view, on the view's thread. */
    public final WeatherCallback weatherCallback = new WeatherCallback() {
        @Override
        public void onWeatherLoaded(String temperature, Drawable icon) {
            // post queues the update on the view's thread; if the view is not attached yet, it
            // runs once the view attaches.
            post(new ThreeArgDispatchRunnable(SmartspaceView.this, temperature, icon, 5));
        }

        @Override
        public void onWeatherError() {
            // A failed load leaves the placeholders showing in both layouts.
            post(() -> hideWeather());
        }
    };

    public SmartspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarEvents = new CalendarEventsProvider(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        normalLayout = findViewById(R.id.smartspace_normal);
        dateText = findViewById(R.id.text_smartspace);
        replacedView = findViewById(R.id.smartspace_weather_placeholder);
        weatherContainer = findViewById(R.id.smartspace_weather);
        weatherText = findViewById(R.id.smartspace_weather_text);
        weatherIcon = findViewById(R.id.smartspace_weather_icon);
        alternateLayout = findViewById(R.id.smartspace_events);
        eventTitle = findViewById(R.id.smartspace_event_title);
        eventTime = findViewById(R.id.smartspace_event_time);
        alternateReplacedView = findViewById(R.id.smartspace_alternate_weather_placeholder);
        alternateWeatherContainer = findViewById(R.id.smartspace_alternate_weather);
        alternateWeatherText = findViewById(R.id.smartspace_alternate_weather_text);
        alternateWeatherIcon = findViewById(R.id.smartspace_alternate_weather_icon);
        // The date view and the event layout get listeners of the same kind and number, so taps
        // are handled the same way in either layout.
        dateText.setOnClickListener(new LauncherClickListener(this, getContext(), 1));
        alternateLayout.setOnClickListener(new LauncherClickListener(this, getContext(), 1));
        FontLoader.loadSmartspaceFont(getContext(), new SettingsClickHandler(this, 15));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach rebuilds the content, so the date and the event are current whenever the
        // view comes back to a window.
        refresh();
    }

    /** The preview shows the smartspace as the settings make it, and takes no taps. */
    public void setPreview(boolean preview) {
        previewMode = preview;
        // A preview is always disabled, and leaving preview clears both flags.
        disabled = preview;
    }

    private boolean granted(String permission) {
        // The permission is checked at call time, so one granted later takes effect at the next
        // refresh.
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Shows the settings' content: the next event or the date/time, then asks for the weather. */
    public void refresh() {
        LauncherPrefs prefs = App.Companion.getPrefs();
        SharedPreferences shared = prefs.sharedPrefs;
        long now = System.currentTimeMillis();
        // Events are read only when showing them is on, the smartspace is not in the dock and
        // calendar access is granted. For example, with events turned on but no calendar
        // permission the list is empty, so the date layout is shown.
        List<CalendarEventsProvider.Event> events = prefs.isSmartspaceShowEvents() && !prefs.isSmartspaceInDock()
                && granted("android.permission.READ_CALENDAR") ? calendarEvents.getUpcomingEvents(now) : List.of();
        useAlternateLayout = !events.isEmpty();
        normalLayout.setVisibility(useAlternateLayout ? GONE : VISIBLE);
        alternateLayout.setVisibility(useAlternateLayout ? VISIBLE : GONE);
        if (useAlternateLayout) {
            // Only the first entry is shown, and its begin time is kept in eventBegin.
            CalendarEventsProvider.Event next = events.get(0);
            eventTitle.setText(next.title);
            eventBegin = next.begin;
            // FORMAT_SHOW_TIME formats the range as start and end times only.
            eventTime.setText(DateUtils.formatDateRange(getContext(), next.begin, next.end, DateUtils.FORMAT_SHOW_TIME));
        } else if (shared.getBoolean("pref_smartspace_show_time", false)) {
            // Showing the time wins over showing the date; it is off by default.
            dateText.setText(DateUtils.formatDateTime(getContext(), now, DateUtils.FORMAT_SHOW_TIME));
        } else {
            // With the date turned off the text is cleared. The date is on by default and uses the
            // abbreviated weekday and date without the year.
            dateText.setText(shared.getBoolean("pref_smartspace_show_date", true) ? DateUtils.formatDateTime(getContext(), now,
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL) : "");
        }
        // The weather is hidden before every fetch, so an old reading never stays beside new
        // content, and a skipped or failed fetch leaves the placeholders showing.
        hideWeather();
        if (!shared.getBoolean("pref_smartspace_show_weather", false)) {
            return;
        }
        if (weatherProvider == null) {
            // Made once and reused by later refreshes.
            weatherProvider = new OwmWeatherProvider(getContext());
        }
        // Automatic location needs both the setting and either location permission. With the
        // setting on but no permission, the stored city is used if one is set; with no city, no
        // fetch starts.
        if (shared.getBoolean("pref_weather_location_auto", false) && (granted("android.permission.ACCESS_FINE_LOCATION")
                || granted("android.permission.ACCESS_COARSE_LOCATION"))) {
            if (locationClient == null) {
                locationClient = new LocationClient(getContext());
            }
            // The last known location, else a fresh one, then the weather there (FeatureDispatcher).
            locationClient.getLastLocation().addOnCompleteListener(new FeatureDispatcher(this, 0));
        } else if (prefs.getWeatherOwmLocation() != null && !prefs.getWeatherOwmLocation().isEmpty()) {
            // The answer arrives through weatherCallback, which posts it to this view.
            weatherProvider.fetchWeatherByCity(prefs.getWeatherOwmLocation(), weatherCallback);
        }
    }

    /** Until a reading comes (or when it fails) the weather's placeholders stand in both layouts. */
    private void hideWeather() {
        // Placeholders become visible and containers gone in both layouts, whichever layout is
        // showing.
        replacedView.setVisibility(VISIBLE);
        weatherContainer.setVisibility(GONE);
        alternateReplacedView.setVisibility(VISIBLE);
        alternateWeatherContainer.setVisibility(GONE);
    }
}
