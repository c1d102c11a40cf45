/*
 * The builder always starts from SettingsMessage's default instance, whatever is passed to the
 * constructor.
 */
package com.android.launcher3;

/** Builds a SettingsMessage. */
public final class SettingsMessageBuilder extends GeneratedLiteMessage.Builder {
    public SettingsMessageBuilder(Object unused) {
        super(SettingsMessage.getDefaultInstance());
    }
}
