/*
 * Exercises adding an app widget from the desktop, end to end. It long-presses an app icon, picks
 * Widgets from its menu, chooses the provider in the sheet and grants the bind request. It then
 * checks the widget frame on the first page, its stored row, that a click in its views launches
 * through the launcher, and that a fresh launcher hosts it again. HandledRemoteViews replaces
 * AppWidgetHostView.updateAppWidget so views are applied with the host's interaction handler.
 * clockWidget supplies the provider that is registered with the shadow AppWidgetManager.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHostView;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.HandledRemoteViews.class)
public class WidgetsTest {
    /** A device applies a widget's views with its host's interaction handler; Robolectric's shadow with none. */
    @Implements(AppWidgetHostView.class)
    public static class HandledRemoteViews extends ShadowAppWidgetHostView {
        /**
         * The AppWidgetHostView this shadow stands for; views are added to it directly.
         */
        @RealObject
        AppWidgetHostView real;

        @Implementation
        protected void updateAppWidget(RemoteViews views) {
            // Takes the host's interaction handler by reflection. Clicks in the applied views then
            // pass through the launcher, which the UserEvent log check at the end depends on.
            RemoteViews.InteractionHandler handler = ReflectionHelpers.getField(getHost(), "mInteractionHandler");
            // Clears the previous tree first so that repeated updates replace the widget's views
            // rather than stack them.
            real.removeAllViews();
            real.addView(views.apply(real.getContext(), real, handler));
        }
    }

    private static View widgetOnPage(Workspace workspace) {
        ViewGroup items = ((CellLayout) workspace.getChildAt(0)).getShortcutsAndWidgets();
        // The last child is the most recently added item, which is the widget placed after the
        // favourite icon at index 0.
        return items.getChildAt(items.getChildCount() - 1);
    }

    /** The Clock app's widget provider. */
    static AppWidgetProviderInfo clockWidget() {
        // provider and providerInfo name the same component. The ActivityInfo carries the package,
        // class, label and an ApplicationInfo, so code that reads the provider's package or label
        // finds them.
        ComponentName provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = provider.getPackageName();
        info.providerInfo.name = provider.getClassName();
        info.providerInfo.nonLocalizedLabel = "Clock";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = provider.getPackageName();
        return info;
    }

    @Test
    public void aWidgetChosenInItsAppsSheetIsBoundPlacedStoredAndLaunchesItsPendingIntent() {
        AppWidgetProviderInfo info = clockWidget();
        ComponentName provider = info.provider;
        // Stores the Clock app as a desktop favourite at cell 0,0 before any launcher is built, so
        // it is loaded on startup.
        projekt.launcher.Start.storeFavorite(projekt.launcher.Start.installApp("com.example.clock", "Clock"), "Clock",
                ItemInfo.CONTAINER_DESKTOP, 0, 0);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(info);
        // Registered both in the general provider list and in the current user's profile list, so
        // lookups find it either way.
        widgets.addInstalledProvidersForProfile(Process.myUserHandle(), info);

        // the app's icon on the desktop: a long-press offers its options, and Widgets opens its sheet
        ((CellLayout) launcher.workspace.getChildAt(0)).getShortcutsAndWidgets().getChildAt(0).performLongClick();
        // Idling the main looper afterwards lets the posted work open the widgets sheet before it
        // is looked up.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = launcher.dragLayer.findViewById(R.id.widgets);
        // One row, since exactly one provider is installed.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();

        // the platform asks the user to let the launcher bind the widget; the user agrees
        ShadowActivity.IntentForResult bind = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        // Falls back to -1 if the extra is missing, and the stored-id asserts below then fail.
        int id = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The id is bound to the provider in the shadow before the result arrives, so when the
        // launcher handles RESULT_OK the id already resolves.
        widgets.bindAppWidgetId(id, provider);
        Shadows.shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK, null);

        View frame = widgetOnPage(launcher.workspace);
        LauncherAppWidgetInfo item = (LauncherAppWidgetInfo) frame.getTag();
        assertEquals(id, item.hostView.getAppWidgetId());
        // Reads the item's own row through the launcher's content provider; both the widget id and
        // the flattened provider must have been stored.
        try (Cursor c = launcher.getContentResolver().query(LauncherContentUris.getItemUri(item.id), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(id, c.getInt(c.getColumnIndexOrThrow("appWidgetId")));
            assertEquals(provider.flattenToString(), c.getString(c.getColumnIndexOrThrow("appWidgetProvider")));
        }

        // the widget's views come, and a click in them sends its PendingIntent through the launcher
        Intent open = new Intent().setClassName("com.example.clock", "com.example.clock.Alarms");
        // Uses a platform layout, so android.R.id.text1 exists to carry the click PendingIntent.
        RemoteViews views = new RemoteViews(launcher.getPackageName(), android.R.layout.simple_list_item_1);
        views.setOnClickPendingIntent(android.R.id.text1,
                PendingIntent.getActivity(launcher, 0, open, PendingIntent.FLAG_IMMUTABLE));
        item.hostView.updateAppWidget(views);
        item.hostView.findViewById(android.R.id.text1).performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        // The launch may be recorded on the activity or on the application, depending on which
        // context starts it.
        if (started == null) started = Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals("com.example.clock.Alarms", started.getComponent().getClassName());
        // the launcher's handler made the launch, from the widget's view
        assertTrue(ShadowLog.getLogsForTag("UserEvent").stream().anyMatch(log -> log.msg.endsWith("from ItemView")));

        // a launcher started afresh hosts the stored widget again
        ProjektLauncher again = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Lets the second launcher finish loading before its first page is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Compares the item's stored appWidgetId field; the fresh launcher must have re-hosted the
        // same id.
        assertEquals(id, ((LauncherAppWidgetInfo) widgetOnPage(again.workspace).getTag()).appWidgetId);
    }
}
