/*
 * Holds one constant, computed once when the class loads from the running API level; no instance
 * can be made.
 */
package com.android.launcher3;

import android.os.Build;

/** What this device's system offers. */
public final class DeviceInfo {
    /** Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS opens a screen from API 22 on. */
    public static final boolean NOTIFICATION_LISTENER_SETTINGS_SUPPORTED =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    private DeviceInfo() {
    }
}
