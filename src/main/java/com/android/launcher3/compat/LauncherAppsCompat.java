/*
 * Wraps the system LauncherApps service to list and resolve launchable activities for a user
 * profile. getInstance builds a new wrapper on each call. resolveActivity falls back on
 * getActivityList when the system's own resolution finds nothing.
 */
package com.android.launcher3.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import java.util.List;

/** The launcher activities of the installed apps, through the system's LauncherApps. */
public class LauncherAppsCompat {
    public final LauncherApps launcherApps;

    private LauncherAppsCompat(Context context) {
        launcherApps = context.getSystemService(LauncherApps.class);
    }

    public static LauncherAppsCompat getInstance(Context context) {
        // No instance is cached, so each call fetches the service from the given context again.
        return new LauncherAppsCompat(context);
    }

    /** The launcher activities of the package, or of every package when it is null. */
    public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        return launcherApps.getActivityList(packageName, user);
    }

    /** The launchable activity the intent names; when the system answers none, it is looked up in its package's list. */
    public LauncherActivityInfo resolveActivity(Intent intent, UserHandle user) {
        LauncherActivityInfo info = launcherApps.resolveActivity(intent, user);
        // The fallback needs an explicit component; an intent with only an action or category gets
        // the system's null back.
        if (info == null && intent.getComponent() != null) {
            for (LauncherActivityInfo candidate : getActivityList(intent.getComponent().getPackageName(), user)) {
                // The match covers the full component, package and class; when nothing matches,
                // the system's null is returned.
                if (candidate.getComponentName().equals(intent.getComponent())) return candidate;
            }
        }
        return info;
    }
}
