/*
 * Holds the launcher's shared state for the current App.instance: the model, icon cache, favorites
 * provider, grid profile and the running launcher. All the static getters go through getInstance,
 * which builds the holder anew when App.instance has changed; building it reaches the favorites
 * provider in this process and runs its pending import before any model reload. The grid profile
 * is read lazily and dropped by LauncherReloader to be read again.
 */
package com.android.launcher3;

import android.content.ContentProviderClient;
import android.content.Context;

import java.lang.ref.WeakReference;

import projekt.launcher.App;

/**
 * The launcher's app state: the running launcher, which registers itself when it is created, the
 * grid profile, the model and the icon cache. There is one per Application instance.
 */
public class LauncherInstanceHolder extends LauncherAccessor implements ActiveLauncherState {
    private static LauncherInstanceHolder sInstance;

    public final Context context;
    public WeakReference<StatefulLauncher> launcherRef = new WeakReference<>(null);
    public InvariantDeviceProfile invariantDeviceProfile;
    public final LauncherModel model;
    public final IconCache iconCache;
    /** The favorites provider of this process. */
    public final LauncherProvider provider;
    private IconPackManager iconPackManager;
    /** The parts of the launcher that reload when a setting they show changes. */
    public final ListenerRegistry registry = new ListenerRegistry();

    private LauncherInstanceHolder(Context context) {
        this.context = context;
        model = new LauncherModel(context);
        iconCache = new IconCache(context);
        themeKey = App.Companion.getPrefs().getIconPack();
        // The provider is taken as the local object behind the client, which requires it to run in
        // this process; the client is closed when the block ends but the provider reference is
        // kept.
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(LauncherContentUris.AUTHORITY)) {
            provider = (LauncherProvider) client.getLocalContentProvider();
        }
        // After a restart for an import, the empty tables are filled from the other launcher first.
        provider.importFavorites();
    }

    public static LauncherInstanceHolder getInstance() {
        // Comparing with App.instance means a new Application instance gets a new holder instead
        // of one tied to an old context.
        if (sInstance == null || sInstance.context != App.instance) {
            sInstance = new LauncherInstanceHolder(App.instance);
        }
        return sInstance;
    }

    /** The app state of this Application, or null while nothing has created it. */
    public static LauncherInstanceHolder getIfCreated() {
        return sInstance != null && sInstance.context == App.instance ? sInstance : null;
    }

    public static LauncherInstanceHolder getInstance(Context context) {
        return getInstance();
    }

    public static LauncherInstanceHolder getInstanceNoCreate() {
        return getInstance();
    }

    public static LauncherInstanceHolder get() {
        return getInstance();
    }

    public static LauncherInstanceHolder get(Context context) {
        return getInstance();
    }

    /** The app state under the name the icon preview reaches it by. */
    public static LauncherInstanceHolder getAccessor() {
        return getInstance();
    }

    /** The icon-pack handler of the settings (icon pack list, redraw after an icon setting changed). */
    public IconPackManager getLauncherActivity() {
        // Made on the first call and reused afterwards, unlike getLauncher, which makes a new one
        // on every call.
        if (iconPackManager == null) {
            iconPackManager = new IconPackManager(context);
        }
        return iconPackManager;
    }

    public IconCache iconCache() {
        return iconCache;
    }

    /** The launcher's grid on this display, or one laid from the grid preferences while no launcher runs. */
    public DeviceProfile deviceProfile() {
        // Without a running launcher, or before it has a grid, a new DeviceProfile is built on
        // each call.
        return launcher != null && launcher.getDeviceProfile() != null
                ? launcher.getDeviceProfile()
                : new DeviceProfile(context, getInvariantDeviceProfile());
    }

    /** The launcher's grid as deviceProfile() gives it. */
    public DeviceProfile getDeviceProfile(Context context) {
        return deviceProfile();
    }

    public void setLauncher(StatefulLauncher launcher) {
        this.launcher = launcher;
        // Both references are replaced together, so forceReload's posted task, which reads
        // launcherRef, sees the same launcher; passing null clears both.
        launcherRef = new WeakReference<>(launcher);
    }

    /** The icon packs' manager, for the launcher's icon pickers. */
    public IconPackManager getLauncher() {
        return new IconPackManager(context);
    }

        public ModelWriter getModelWriter() {
        return new ModelWriter(context);
    }

    /** The grid from the grid preferences, read once until a reload drops it. */
    public InvariantDeviceProfile getInvariantDeviceProfile() {
        // Cached until something sets the field to null, as LauncherReloader does after a
        // preference change.
        if (invariantDeviceProfile == null) {
            invariantDeviceProfile = new InvariantDeviceProfile(context);
        }
        return invariantDeviceProfile;
    }

    /** The icon pack whose theme the icons are drawn with, as set when the app state was made. */
    public String themeKey;
}
