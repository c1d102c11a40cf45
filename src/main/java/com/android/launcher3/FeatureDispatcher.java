/*
 * Implements many single-method callback interfaces in one class, and each callback casts target
 * to the type it expects before acting, so an instance may only be passed where its target matches
 * that callback. Preference clicks, window insets, font loading and the apply/mapCursor pair
 * branch on kind. The analytics, activity result, view filter, run and both location callbacks
 * ignore kind and assume a single target type. The location callbacks chain: when the
 * last-location task fails or yields no location, onLocationTask builds a fresh request and
 * attaches a success listener built with the same smartspace view.
 */
package com.android.launcher3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.preference.Preference;

import com.android.launcher3.allapps.PersonalWorkSlidingTabStrip;
import com.android.launcher3.folder.FolderTitleHolder;
import com.android.launcher3.views.RecyclerViewFastScroller;
import com.android.quickstep.views.TaskView;
import com.android.quickstep.views.TaskViewConstants;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import projekt.launcher.R;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.fragments.advanced.DebuggingFragment;
import projekt.launcher.fragments.layout.WidgetFragment;
import projekt.launcher.fragments.layout.pages.DrawerTabFragment;
import projekt.launcher.fragments.theming.IconographyFragment;
import projekt.launcher.utils.weather.OwmWeatherProvider;
import projekt.launcher.views.smartspace.SmartspaceView;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

// Shared callback implementation; kind selects the behaviour and target is the object it acts on.
public final class FeatureDispatcher implements FontLoader.FontLoadCallback, PagedView.AnalyticsAvailabilityListener,
        ViewCallbacks.ViewClickListener, DatabaseQueryHelper.Transaction, DatabaseQueryHelper.CursorMapper,
        TypefaceHost.TypefaceListener, ChangeCallbacks, IconPackAdapter.SelectionListener, ActivityResultCallback,
        LocationTask.OnCompleteListener, LocationTask.Continuation, TaskView.ViewFilter,
        OnApplyWindowInsetsListener, Preference.OnPreferenceClickListener, ResultTask {
    /**
     * Selector read by the switching callbacks; the values tested here are 0, 1, 6, 12, 13 and 14,
     * and any other value takes each switch's default branch.
     */
    public final int kind;
    /**
     * Cast without a check in every callback, so a target of the wrong type fails with
     * ClassCastException only when the callback actually fires.
     */
    public final Object target;

    /**
     * Argument order is target first, then kind, the reverse of the field order.
     */
    public FeatureDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Cases 13 and 14 refresh debug info or widget preference states and return true, marking
        // the click handled; any other kind navigates away from the iconography screen and returns
        // false.
        switch (kind) {
            case 13:
                DebuggingFragment debuggingFragment = (DebuggingFragment) target;
                int debugFlag = DebuggingFragment.debugFlag;
                // Kotlin's intrinsic check throws a NullPointerException naming the parameter if
                // the cast target is null.
                Intrinsics.checkNotNullParameter(debuggingFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                debuggingFragment.refreshDebugInfo();
                return true;
            case 14:
                WidgetFragment widgetFragment = (WidgetFragment) target;
                String[] smartspaceList = WidgetFragment.smartspacePrefKeys;
                Intrinsics.checkNotNullParameter(widgetFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                widgetFragment.updatePreferenceStates();
                return true;
            default:
                IconographyFragment iconographyFragment = (IconographyFragment) target;
                int iconographyFlag = IconographyFragment.iconographyFlag;
                Intrinsics.checkNotNullParameter(iconographyFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                // Navigates to the icon desktop destination with no arguments; returning false
                // reports the click as not handled by this listener.
                NavigationUtils.findNavController(iconographyFragment)
                        .navigate(R.id.action_iconographyFragment_to_iconDesktopFragment, null);
                return false;
        }
    }


    @Override
    public void onAnalyticsAvailable(WeakRef provider) {
        PreferenceHolder holder = (PreferenceHolder) target;
        Objects.requireNonNull(holder);
        LauncherCompatHelper helper = LauncherCompatHelper.alternateInstance;
        helper.logDebug("AnalyticsConnector now available.");
        AnalyticsConnector connector = (AnalyticsConnector) provider.get();
        ConnectorWrapper wrapper = new ConnectorWrapper(connector);
        BundleCallback bundleCallback = new BundleCallback();
        AnalyticsConnector.Registration registration = connector.register("clx", bundleCallback);
        if (registration == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                        null);
            }
            // A registration that succeeds only under the fallback origin logs a warning but is
            // then treated exactly like a primary one.
            registration = connector.register("crash", bundleCallback);
            if (registration != null) {
                Log.w("FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                        null);
            }
        }
        if (registration != null) {
            helper.logDebug("Registered Firebase Analytics listener.");
            ListenerWrapper registry = new ListenerWrapper(4);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            ListenerHandle handle = new ListenerHandle(wrapper);
            // Holding the holder's monitor keeps the copy of its listeners and the publishing of
            // registry and handle together, relative to any other code that synchronizes on the
            // holder.
            synchronized (holder) {
                for (Observer observer : (ArrayList<Observer>) holder.listeners) {
                    registry.add(observer);
                }
                bundleCallback.registry = registry;
                bundleCallback.handle = handle;
                holder.registry = registry;
                holder.handle = handle;
            }
            return;
        }
        // Reached only when both register calls returned null; nothing is stored on the holder in
        // that case.
        helper.logWarning("Could not register Firebase Analytics listener; a listener is already registered.", null);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Both branches read the same system-bar insets and return the incoming insets unchanged.
        switch (kind) {
            case 12:
                projekt.launcher.fragments.BasePreferenceFragment fragment = (projekt.launcher.fragments.BasePreferenceFragment) target;
                projekt.launcher.fragments.BasePreferenceFragment.Companion companion =
                        projekt.launcher.fragments.BasePreferenceFragment.INSTANCE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Insets insets = windowInsets.getInsets(7);
                Intrinsics.checkNotNullExpressionValue(insets, "wic.getInsets(WindowInse\u2026Compat.Type.systemBars())");
                // The insets go into a static field, so the fragment that received insets most
                // recently sets the value that every reader of that field sees.
                projekt.launcher.fragments.BasePreferenceFragment.systemBarInsets = insets;
                Intrinsics.checkNotNullExpressionValue(view, "v");
                // Each side is padded only when its flag is set; for example, padTop true, the
                // other flags false and a top inset of 63 px give padding (0, 63, 0, 0).
                view.setPadding(fragment.padLeft ? projekt.launcher.fragments.BasePreferenceFragment.systemBarInsets.left : 0,
                        fragment.padTop ? projekt.launcher.fragments.BasePreferenceFragment.systemBarInsets.top : 0,
                        fragment.padRight ? projekt.launcher.fragments.BasePreferenceFragment.systemBarInsets.right : 0,
                        fragment.padBottom ? projekt.launcher.fragments.BasePreferenceFragment.systemBarInsets.bottom : 0);
                return windowInsets;
            default:
                DrawerTabFragment drawerTabFragment = (DrawerTabFragment) target;
                int drawerTabFlag = DrawerTabFragment.DEFAULT_TAB;
                Intrinsics.checkNotNullParameter(drawerTabFragment, "this$0");
                Insets tabInsets = windowInsets.getInsets(7);
                Intrinsics.checkNotNullExpressionValue(tabInsets, "wic.getInsets(WindowInse\u2026Compat.Type.systemBars())");
                // The drawer tab fragment decides how the insets are applied.
                drawerTabFragment.applyWindowInsets(tabInsets);
                return windowInsets;
        }
    }


    @Override
    public Object apply(Object input) {
        // Kind 6 runs as a transaction body on an open database; any other kind treats input as a
        // cursor and target as a map to fill.
        switch (kind) {
            case 6:
                DatabaseQueryHelper helper = (DatabaseQueryHelper) target;
                SQLiteDatabase db = (SQLiteDatabase) input;
                SqlDatabase sqlDatabase = DatabaseQueryHelper.defaultDatabase;
                Objects.requireNonNull(helper);
                // Transaction body: input is the open database. Dropped-event rows are cleared, then
                // the upload time is stamped from helper.clock.
                db.compileStatement("DELETE FROM log_event_dropped").execute();
                db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + helper.clock
                        .getCurrentValue()).execute();
                return null;
            default:
                Map map = (Map) target;
                Cursor cursor = (Cursor) input;
                SqlDatabase database = DatabaseQueryHelper.defaultDatabase;
                // Groups rows by column 0: rows (5,a,b), (5,c,d) and (7,a,b) give {5: {(a,b),
                // (c,d)}, 7: {(a,b)}}; whether duplicate pairs collapse depends on NamePair's
                // equals and hashCode.
                while (cursor.moveToNext()) {
                    long key = cursor.getLong(0);
                    // The long key is boxed to Long for get and put, so the map must use Long keys
                    // for existing sets to be found.
                    Set set = (Set) map.get(key);
                    if (set == null) {
                        set = new HashSet();
                        map.put(key, set);
                    }
                    set.add(new DatabaseQueryHelper.NamePair(cursor.getString(1), cursor.getString(2)));
                }
                return null;
        }
    }

    /** As a cursor mapper (any kind but 6) this is apply's cursor branch. */
    @Override
    public Object mapCursor(Object cursor) {
        return apply(cursor);
    }

    @Override
    public void onActivityResult(Object output) {
        BackupResetActivity activity = (BackupResetActivity) target;
        ActivityResult result = (ActivityResult) output;
        BackupResetActivity.Companion companion = BackupResetActivity.Companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (result.getResultCode() == -1) {
            activity.loadBackupList();
        }
    }

    @Override
    public boolean isOtherVisibleView(View view) {
        TaskView taskView = (TaskView) target;
        String tag = TaskViewConstants.DEFAULT_TAG;
        return view.getVisibility() != 8 && view != taskView;
    }

    @Override
    public Object run() {
        ((EventUploader) target).loader.refresh();
        return null;
    }

    @Override
    public Object onComplete(LocationTask task) {
        ResultCallback resultCallback = (ResultCallback) target;
        ExecutorService executorService = BackgroundExecutors.executor;
        if (task.isSuccessful()) {
            resultCallback.onResult(task.getResult());
        } else {
            Exception exc = task.getException();
            // A failed task with no exception throws NullPointerException here instead of reaching
            // onError.
            Objects.requireNonNull(exc);
            resultCallback.onError(exc);
        }
        return null;
    }


    @Override
    public void onLocationTask(LocationTask task) {
        SmartspaceView spaceView = (SmartspaceView) target;
        int smartspaceFlag = SmartspaceView.smartspaceFlag;
        Intrinsics.checkNotNullParameter(spaceView, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Location location = (Location) task.getResult();
            if (location != null) {
                OwmWeatherProvider weatherProvider = spaceView.weatherProvider;
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                weatherProvider.refreshWeather(new LatLngValue(latitude, longitude), spaceView.weatherCallback);
                return;
            }
        }
        LocationClient locationClient = spaceView.locationClient;
        ResultHolder resultHolder = new ResultHolder();
        Objects.requireNonNull(locationClient);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setWaitForAccurateLocation(true);
        locationRequest.setPriority(102);
        // Interval and fastest interval are both 0, and the later batching check compares the max
        // wait time against this value.
        long interval = 0;
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(interval);
        // The request expires 30000 ms after now.
        locationRequest.setExpirationDuration(30000);
        LocationRequestInternal locationRequestInternal = new LocationRequestInternal(locationRequest,
                LocationRequestInternal.DEFAULT_CLIENT, null, false, false, false, null, false, false, null,
                Long.MAX_VALUE);
        locationRequestInternal.bypass = true;
        // Setting maxAge is refused when the max wait time exceeds the interval. That interval is 0
        // here, so any positive max wait time throws IllegalArgumentException.
        if (locationRequestInternal.request.getMaxWaitTime() > locationRequestInternal.request.getInterval()) {
            LocationRequest batchedRequest = locationRequestInternal.request;
            long requestInterval = batchedRequest.getInterval();
            long maxWaitTime = batchedRequest.getMaxWaitTime();
            StringBuilder sb = new StringBuilder(120);
            sb.append("could not set max age when location batching is requested, interval=");
            sb.append(requestInterval);
            sb.append("maxWaitTime=");
            sb.append(maxWaitTime);
            throw new IllegalArgumentException(sb.toString());
        }
        // maxAge is assigned only after the batching check has passed.
        locationRequestInternal.maxAge = 10000L;
        LocationJob locationJob = new LocationJob(locationClient, resultHolder, locationRequestInternal);
        RequestFactory.Builder builder = new RequestFactory.Builder<>();
        builder.job = locationJob;
        builder.features = new Feature[]{Features.LOCATION};
        builder.featureId = 2415;
        // Reassigns the parameter to the new request's task; completion feeds resultCallback, and
        // a success listener built with the view is added to its token on the direct executor.
        task = locationClient.requestLocation(0, builder.build());
        ResultCallback resultCallback = new ResultCallback<>(resultHolder);
        task.addOnCompleteListener(new ListenerWrapper(resultCallback));
        LocationToken token = resultCallback.token;
        Intrinsics.checkNotNullExpressionValue(token, "locationClient.getCurren\u2026).token\n                )");
        SettingsChangeListener successListener = new SettingsChangeListener(token, spaceView, 7);
        token.addOnSuccessListener(ExecutorRef.DIRECT, successListener);
    }

    @Override
    public void onFontLoaded(Typeface typeface) {
        switch (kind) {
            case 0:
                PersonalWorkSlidingTabStrip personalWorkSlidingTabStrip =
                        (PersonalWorkSlidingTabStrip) target;
                ViewGroup viewGroup = personalWorkSlidingTabStrip.tabContainer;
                // A null tab container means no tabs exist yet, so the font is silently not
                // applied.
                if (viewGroup != null) {
                    int childCount = viewGroup.getChildCount();
                    // childCount is read once before the loop, while each child is fetched through
                    // the field; only Button children receive the typeface.
                    for (int i = 0; i < childCount; ++i) {
                        View childAt = personalWorkSlidingTabStrip.tabContainer.getChildAt(i);
                        if (childAt instanceof Button) {
                            ((Button) childAt).setTypeface(typeface);
                        }
                    }
                    return;
                }
                return;

            case 1:
                FolderTitleHolder folderTitleHolder = (FolderTitleHolder) target;
                folderTitleHolder.folder.titleView.setTypeface(typeface);
                return;
            default:
                RecyclerViewFastScroller recyclerViewFastScroller = (RecyclerViewFastScroller) target;
                recyclerViewFastScroller.popupText.setTypeface(typeface);
                return;
        }
    }
}
