/*
 * Waits for the launcher activity to resume after an intent to the home screen and then runs a
 * subclass's work on it once. prepareIntent must be called before the intent is started, so that
 * the launcher's prior presence is recorded and the callback is registered in time.
 */
package com.android.launcher3;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import projekt.launcher.App;

/**
 * Work for the launcher that an intent to the home screen brings up: once the launcher is resumed
 * after prepareIntent, onLauncherReady runs on it once.
 */
public abstract class LauncherIntentCallback implements Application.ActivityLifecycleCallbacks {
    private boolean alreadyOnHome;

    /** Runs on the main thread; alreadyOnHome is true when the launcher existed before the intent. */
    public abstract boolean onLauncherReady(StatefulLauncher launcher, boolean alreadyOnHome);

    /** Call before starting the intent: from then on this waits for the launcher it brings up. */
    public void prepareIntent(Intent intent) {
        // Read before registering: null means no launcher was running, so the intent will create
        // one.
        alreadyOnHome = LauncherInstanceHolder.getInstance().launcher != null;
        App.instance.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof StatefulLauncher) {
            // Unregistering first keeps onLauncherReady to a single call even if the launcher
            // resumes again; its return value is not used.
            App.instance.unregisterActivityLifecycleCallbacks(this);
            onLauncherReady((StatefulLauncher) activity, alreadyOnHome);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
