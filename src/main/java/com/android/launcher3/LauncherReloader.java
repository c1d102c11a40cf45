/*
 * Clears the cached grid so the next getInvariantDeviceProfile reads the preferences again, then
 * reloads the model; the launcher argument is not used.
 */
package com.android.launcher3;

/** After a preference change: the grid is read again from the preferences, and the model reloaded. */
public final class LauncherReloader {
    public static void reload(StatefulLauncher launcher) {
        LauncherInstanceHolder holder = LauncherInstanceHolder.getInstance();
        holder.invariantDeviceProfile = null;
        holder.model.reload();
    }
}
