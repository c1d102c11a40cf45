/*
 * Starts every build from ConfigMessage's default instance, whatever argument the constructor
 * gets.
 */
package com.android.launcher3;

/** Builds a ConfigMessage. */
public final class ConfigMessageBuilder extends GeneratedLiteMessage.Builder {
    public ConfigMessageBuilder(Object unused) {
        super(ConfigMessage.getDefaultInstance());
    }
}
