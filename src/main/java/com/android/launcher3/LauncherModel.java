package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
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

    public LauncherModel(Context context) {
        this.context = context;
    }

    /** Loads the items and the apps again. */
    public synchronized void reload() {
        itemsById.clear();
        try (Cursor c = context.getContentResolver().query(LauncherContentUris.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                ItemInfo item = itemType == ItemInfo.ITEM_TYPE_FOLDER ? new FolderInfo() : new ShortcutInfo();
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
                    item.intent = intent == null ? null : Intent.parseUri(intent, 0);
                } catch (URISyntaxException e) {
                    continue;
                }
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
        bindLauncher();
        allApps.clear();
        // Apps hidden from the drawer (CustomAppFilter) are left out.
        Set<String> hiddenApps = App.getAppPrefs().getStringSet("all_apps_hide", Collections.emptySet());
        for (LauncherActivityInfo info : LauncherAppsCompat.getInstance(context).getActivityList(null, Process.myUserHandle())) {
            if (!hiddenApps.contains(info.getComponentName().flattenToString())) {
                AppInfo app = new AppInfo(info);
                // A title or icon that the user set replaces the app's own.
                IconCache.CacheEntry custom = LauncherInstanceHolder.getInstance().iconCache
                        .getCustomEntry(new ComponentKey(app.componentName, app.user));
                if (custom != null) {
                    if (custom.title.length() > 0) app.title = custom.title;
                    if (custom.icon != null) app.iconBitmap = custom.icon;
                }
                allApps.add(app);
            }
        }
    }

    /** The running launcher shows the loaded items, bound on the main thread. */
    private void bindLauncher() {
        Launcher2 launcher = LauncherInstanceHolder.getInstance().launcher;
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

    /** Loads the model again; the page to show afterwards (-1: the current one) is the launcher's. */
    public void forceReload(int page) {
        reload();
    }


    /** Runs a task that changes the stored items, on the calling thread. */
    public void enqueueTask(Runnable task) {
        task.run();
    }

    /** Starts the app of the component through start, on the main thread. */
    public void startApp(ComponentName component, Runnable start) {
        new Handler(Looper.getMainLooper()).post(start);
    }
}
