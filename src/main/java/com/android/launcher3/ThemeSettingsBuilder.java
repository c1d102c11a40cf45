/*
 * Starts from ThemeSettings' default instance; the constructor's argument is ignored.
 */
package com.android.launcher3;

/** Builds a ThemeSettings. */
public final class ThemeSettingsBuilder extends GeneratedLiteMessage.Builder {
    public ThemeSettingsBuilder(Object unused) {
        super(ThemeSettings.getDefaultInstance());
    }
}
