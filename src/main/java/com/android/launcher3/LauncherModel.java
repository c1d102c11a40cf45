/*
 * Keeps the launcher's data in memory: home screen items read from the favorites provider, keyed
 * by row id, and the drawer's apps. reload rebuilds both and binds the items into the running
 * launcher's workspace on the main thread. Package events from LauncherApps drop the package's
 * cached icons and call forceReload, which reloads and then redraws the drawer's shown tab.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.compat.LauncherAppsCompat;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.Set;
import projekt.launcher.App;

/** The launcher's data: the home screen's items from the favorites table and the installed apps. */
public class LauncherModel {
    public final Context context;
    public final HashMap<Long, ItemInfo> itemsById = new HashMap<>();
    public final ArrayList<AppInfo> allApps = new ArrayList<>();

    /**
     * Package events arrive on the main looper, so the reloads they start run on the main thread.
     */
    public LauncherModel(Context context) {
        this.context = context;
        // Apps installed, removed or changed while the launcher runs reach the model and the drawer.
        LauncherAppsCompat.getInstance(context).launcherApps.registerCallback(new PackageCallback(),
                new Handler(Looper.getMainLooper()));
    }

    /** Loads the items and the apps again. */
    public synchronized void reload() {
        itemsById.clear();
        try (Cursor c = context.getContentResolver().query(LauncherContentUris.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                // The type picks the class: folder, app widget, and every other type becomes a
                // ShortcutInfo.
                ItemInfo item = itemType == ItemInfo.ITEM_TYPE_FOLDER ? new FolderInfo()
                        : itemType == LauncherAppWidgetInfo.ITEM_TYPE_APPWIDGET ? new LauncherAppWidgetInfo() : new ShortcutInfo();
                // Only widgets read the widget id and provider columns; a provider string that
                // ComponentName cannot parse also leaves the name null.
                if (item instanceof LauncherAppWidgetInfo) {
                    ((LauncherAppWidgetInfo) item).appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                    // A widget imported from a launcher whose table has no provider column keeps none.
                    String provider = c.getString(c.getColumnIndexOrThrow("appWidgetProvider"));
                    ((LauncherAppWidgetInfo) item).providerName = provider == null ? null : ComponentName.unflattenFromString(provider);
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.itemType = itemType;
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                String intent = c.getString(c.getColumnIndexOrThrow("intent"));
                try {
                    // A null intent column is kept as a null intent; a string that does not parse
                    // as an intent URI drops the whole row, skipping its icon and leaving it out
                    // of itemsById.
                    item.intent = intent == null ? null : Intent.parseUri(intent, 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                // The blob is decoded as an image only for shortcuts and folders; widgets ignore
                // it, and a blob that does not decode leaves a null bitmap.
                byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
                if (icon != null && item instanceof ShortcutInfo) {
                    ((ShortcutInfo) item).iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                }
                if (icon != null && item instanceof FolderInfo) {
                    ((FolderInfo) item).folderIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                }
                itemsById.put(item.id, item);
            }
        }
        // The items are bound before the app list is rebuilt, so the workspace shows them without
        // waiting for the apps.
        bindLauncher();
        allApps.clear();
        // Apps hidden from the drawer (CustomAppFilter) are left out.
        Set<String> hiddenApps = App.getAppPrefs().getStringSet("all_apps_hide", Collections.emptySet());
        // Only the profile of this process is listed, so apps of other users do not enter the
        // drawer here.
        for (LauncherActivityInfo info : LauncherAppsCompat.getInstance(context).getActivityList(null, Process.myUserHandle())) {
            if (!hiddenApps.contains(info.getComponentName().flattenToString())) {
                AppInfo app = new AppInfo(context, info, info.getUser());
                // A title or icon that the user set replaces the app's own.
                IconCache.CacheEntry custom = LauncherInstanceHolder.getInstance().iconCache
                        .getCustomEntry(new ComponentKey(app.componentName, app.user));
                if (custom != null) {
                    // An empty custom title keeps the app's own title and a null custom icon keeps
                    // its icon, so each can be overridden alone.
                    if (custom.title.length() > 0) app.title = custom.title;
                    if (custom.icon != null) app.iconBitmap = custom.icon;
                }
                allApps.add(app);
            }
        }
    }

    /** The running launcher shows the loaded items, bound on the main thread. */
    private void bindLauncher() {
        StatefulLauncher launcher = LauncherInstanceHolder.getInstance().launcher;
        // With no launcher or no workspace yet, nothing is bound here.
        if (launcher == null || launcher.workspace == null) {
            return;
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            launcher.workspace.bindItems();
        } else {
            new Handler(Looper.getMainLooper()).post(launcher.workspace::bindItems);
        }
    }

    /** Drops the cached icons of the package, so the next load reads them again. */
    public void onPackageChanged(String packageName, UserHandle user) {
        LauncherInstanceHolder.getInstance().iconCache.removeIconsForPkg(packageName, user);
    }

    /**
     * Loads the model again and shows its apps in the running launcher's drawer, in the tab shown; the page to show
     * afterwards (-1: the current one) is the launcher's.
     */
    public void forceReload(int page) {
        reload();
        // The drawer refresh is posted and runs after reload returns; the weak reference is read
        // only then, so a launcher that is gone by that time is skipped.
        new Handler(Looper.getMainLooper()).post(() -> {
            StatefulLauncher launcher = LauncherInstanceHolder.getInstance().launcherRef.get();
            if (launcher != null && launcher.appsView != null) {
                launcher.appsView.showTab(launcher.appsView.shownTab);
            }
        });
    }

    /** A package of the user was added, removed, changed or made (un)available: its icons are dropped and the model reloaded. */
    private class PackageCallback extends LauncherApps.Callback {
        private void changed(String packageName, UserHandle user) {
            LauncherModel.this.onPackageChanged(packageName, user);
            forceReload(-1);
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            changed(packageName, user);
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            StatefulLauncher launcher = LauncherInstanceHolder.getInstance().launcher;
            // A newly added package is first handed to the workspace, then treated as changed like
            // any other.
            if (launcher != null) launcher.workspace.addInstalledApp(packageName);
            changed(packageName, user);
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            changed(packageName, user);
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            // Each package in the batch drops its icons and runs its own full reload, so n
            // packages cost n reloads.
            for (String packageName : packageNames) changed(packageName, user);
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (String packageName : packageNames) changed(packageName, user);
        }
    }

    /** Runs a task that changes the stored items, on the calling thread. */
    public void enqueueTask(Runnable task) {
        // Nothing is queued: the task has finished when this returns.
        task.run();
    }

    /** Starts the app of the component through start, on the main thread, behind the running launcher's app lock. */
    public void startApp(ComponentName component, Runnable start) {
        StatefulLauncher launcher = LauncherInstanceHolder.getInstance().launcher;
        // The launcher is read when this is called; with none, start is posted as it is, otherwise
        // it is handed to openComponent to run.
        new Handler(Looper.getMainLooper()).post(launcher == null ? start : () -> launcher.openComponent(component, start));
    }
}
