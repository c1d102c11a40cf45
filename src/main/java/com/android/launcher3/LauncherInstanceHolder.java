package com.android.launcher3;

import java.lang.ref.WeakReference;

import projekt.launcher.ProjektLauncher;

/** Holds the running launcher, which registers itself when it is created. */
public class LauncherInstanceHolder {
    private static final LauncherInstanceHolder INSTANCE = new LauncherInstanceHolder();

    public WeakReference<ProjektLauncher> launcherRef = new WeakReference<>(null);

    public static LauncherInstanceHolder getInstance() {
        return INSTANCE;
    }

    public void setLauncher(ProjektLauncher launcher) {
        launcherRef = new WeakReference<>(launcher);
    }
}
