/*
 * Pairs preferences with a main-looper Handler created at construction; post always queues the
 * runnable for later, even when called on the main thread.
 */
package com.android.launcher3;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Preferences and the main thread's queue that their writes go through. */
public class PreferenceManagerHolder {
    public final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PreferenceManagerHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
