/*
 * Index 4, delay 4, duration 320 and only flag 0x0002, so scale is 4, every boolean false and
 * alpha 0.
 */
package com.android.launcher3;

/** The app drawer state below API 28: the home screen is hidden behind the drawer. */
public class LegacyAllAppsState extends LauncherViewState {
    public LegacyAllAppsState() {
        super(4, 4, 320, 0x0002);
    }

    @Override
    public float getAlpha(StatefulLauncher launcher) {
        return 0f;
    }
}
