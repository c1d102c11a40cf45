/*
 * Fills the inherited picker hooks for a locked-apps list. No component is preselected by name; an
 * app is preselected when its package appears in getLockedPackages, and the picked apps go through
 * consume to saveLockedApps.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;

import java.util.Collections;
import java.util.List;

/**
 * An app picker that ticks every app of the packages getLockedPackages names and hands the
 * ticked apps to saveLockedApps.
 */
public abstract class AppListConsumer extends InsetsAwareFragment {
    public abstract List<String> getLockedPackages();

    public abstract void saveLockedApps(List<? extends LauncherActivityInfo> apps);

    public void consume(List<? extends LauncherActivityInfo> apps) {
        saveLockedApps(apps);
    }

    @Override
    public List<ComponentName> getSelectedItems() {
        // The empty list cannot be modified, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public boolean isPreselected(LauncherActivityInfo app, List<ComponentName> selected) {
        // Matching by package ticks every launcher activity of a locked package; getLockedPackages
        // is called again for each app checked.
        return getLockedPackages().contains(app.getComponentName().getPackageName());
    }

    @Override
    public void onAppsSelected(List<? extends LauncherActivityInfo> apps) {
        consume(apps);
    }
}
