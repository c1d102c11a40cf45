/*
 * Exposes a static lookup that only forwards to LauncherInstanceHolder.getIfCreated and so never
 * creates the state itself.
 */
package com.android.launcher3;

/** The launcher's app state (LauncherInstanceHolder) as the settings pages see it, once it exists. */
public interface ActiveLauncherState {
    /** The app state, or null while nothing has created it yet. */
    static ActiveLauncherState getIfCreated() {
        return LauncherInstanceHolder.getIfCreated();
    }
}
