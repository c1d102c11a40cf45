/*
 * Provides one shared OverviewCallbacks, made on first use from a class name in resources and
 * cached for the life of the process. The hooks on this base do nothing.
 */
package com.android.quickstep;

import android.content.Context;

import projekt.launcher.R;

/**
 * Hooks of the recents overview. The launcher's own subclass is named by the resource
 * overview_callbacks_class and made with its (Context) constructor; without it this base is used.
 */
public class OverviewCallbacks {
    private static OverviewCallbacks instance;

    public static OverviewCallbacks get(Context context) {
        if (instance == null) {
            // The application context is used so that the cached instance holds no activity.
            Context app = context.getApplicationContext();
            try {
                instance = (OverviewCallbacks) Class.forName(app.getString(R.string.overview_callbacks_class))
                        .getConstructor(Context.class).newInstance(app);
            } catch (ReflectiveOperationException | ClassCastException e) {
                // A missing class, a class without a (Context) constructor, or one that isn't an
                // OverviewCallbacks falls back to this base. The fallback is then cached as well.
                instance = new OverviewCallbacks();
            }
        }
        return instance;
    }

    public void onResetOverview() {
    }

    public void closeAllWindows() {
    }
}
