/*
 * Copies the resources' configuration at construction, so later configuration changes do not alter
 * the copy held here.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;

/** The device's configuration as the app context saw it when this was made. */
public final class DeviceConfig {
    public final Context context;
    public final Configuration configuration;

    public DeviceConfig(Context context) {
        this.context = context;
        this.configuration = new Configuration(context.getResources().getConfiguration());
    }
}
