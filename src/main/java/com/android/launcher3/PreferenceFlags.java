package com.android.launcher3;

/** Device flags of the settings pages. */
public final class PreferenceFlags {
    /**
     * Whether the default home app is chosen on the system's own settings screen instead of the
     * HOME chooser that ProjektDummyLauncher brings up; false here: the chooser is used.
     */
    public static boolean useSettingsForHome = false;
}
