/*
 * Holds only a static method; the private constructor prevents instances.
 */
package projekt.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.LauncherInstanceHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import projekt.launcher.App;

/** The apps hidden from the drawer: flattened component names kept under "all_apps_hide". */
public final class CustomAppFilter {
    private CustomAppFilter() {
    }

    /** Adds the component to the hidden set or takes it out, then reloads the drawer's apps. */
    public static void setComponentHidden(Context context, String component, boolean hidden) {
        SharedPreferences prefs = App.getAppPrefs();
        // Works on a copy, because the set returned by getStringSet must not be modified. With no
        // stored set, the copy starts empty.
        Set<String> hiddenApps = new HashSet<>(prefs.getStringSet("all_apps_hide", Collections.emptySet()));
        if (hidden) {
            // Because this is a set, hiding an app that is already hidden, or showing one that is
            // already visible, stores the same set again.
            hiddenApps.add(component);
        } else {
            hiddenApps.remove(component);
        }
        // apply updates the in-memory prefs at once and writes to disk in the background, so the
        // reload on the next line already sees the new set.
        prefs.edit().putStringSet("all_apps_hide", hiddenApps).apply();
        LauncherInstanceHolder.getInstance().model.reload();
    }
}
