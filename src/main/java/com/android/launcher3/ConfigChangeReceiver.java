/*
 * Holds a private copy of the configuration, taken at construction and taken again on every
 * broadcast it receives.
 */
package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** Keeps the app context's latest configuration, read again on each configuration change. */
public final class ConfigChangeReceiver extends BroadcastReceiver {
    public final Context context;
    public Configuration configuration;

    public ConfigChangeReceiver(Context context) {
        this.context = context;
        this.configuration = new Configuration(context.getResources().getConfiguration());
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // Reads from the stored context, not the one handed in, and copies the result so later
        // changes do not alter the kept value.
        configuration = new Configuration(context.getResources().getConfiguration());
    }
}
