/*
 * Defers a widget click's launch. It captures the host view, pending intent, launch options and
 * component, and when run passes all of them unchanged to the handler's launchPendingIntent.
 */
package com.android.launcher3;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Pair;

/** Launches a widget's pending intent once the launcher lets the component open (after an app-lock check). */
public final class LaunchCallback implements Runnable {
    public final LauncherPendingIntentHandler handler;
    public final ItemView itemView;
    public final PendingIntent pendingIntent;
    /**
     * The fill-in intent and its activity options travel as one pair, passed on exactly as given.
     */
    public final Pair<Intent, ActivityOptions> launchOptions;
    public final ComponentName componentName;

    public LaunchCallback(LauncherPendingIntentHandler handler, ItemView itemView, PendingIntent pendingIntent,
            Pair<Intent, ActivityOptions> launchOptions, ComponentName componentName) {
        this.handler = handler;
        this.itemView = itemView;
        this.pendingIntent = pendingIntent;
        this.launchOptions = launchOptions;
        this.componentName = componentName;
    }

    @Override
    public void run() {
        handler.launchPendingIntent(itemView, pendingIntent, launchOptions, componentName);
    }
}
