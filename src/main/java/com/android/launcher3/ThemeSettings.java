/*
 * A protobuf-lite style message holding an enabled flag, an integer mode and primary and secondary
 * ColorSettings. The static setters write a field and set its presence bit, and each has method
 * tests that bit. The ColorSettings getters fall back to ColorSettings' default instance, so they
 * never return null. dynamicMethod answers the message runtime's numbered requests for schema, new
 * instances, builders and the shared default.
 */
package com.android.launcher3;

public final class ThemeSettings extends GeneratedLiteMessage implements ThemeSettingsOrBuilder {
    private static final ThemeSettings defaultInstance = new ThemeSettings();
    /**
     * Presence bits: 0x1 mode, 0x2 primary settings, 0x4 secondary settings, 0x8 enabled.
     */
    private int bitField;
    private boolean enabled;
    private int mode;
    private ColorSettings primarySettings_;
    private ColorSettings secondarySettings_;

    static {
        // Registration runs once when the class loads, so the default instance is known to
        // GeneratedLiteMessage before any use.
        GeneratedLiteMessage.registerDefaultInstance(ThemeSettings.class, defaultInstance);
    }

    public static ThemeSettingsBuilder newBuilder() {
        return (ThemeSettingsBuilder) defaultInstance.newBuilderForType();
    }

    public static void setEnabled(final ThemeSettings themeSettings, final boolean enabled) {
        // The bit is set even for false, so hasEnabled tells an explicit false from an unset
        // field.
        themeSettings.bitField |= 0x8;
        themeSettings.enabled = enabled;
    }

    public static void setSecondarySettings(final ThemeSettings themeSettings, final ColorSettings secondarySettings_) {
        themeSettings.secondarySettings_ = secondarySettings_;
        themeSettings.bitField |= 0x4;
    }

    public static void setMode(final ThemeSettings themeSettings, final int mode) {
        themeSettings.bitField |= 0x1;
        themeSettings.mode = mode;
    }

    public static void setPrimarySettings(final ThemeSettings themeSettings, final ColorSettings primarySettings_) {
        themeSettings.primarySettings_ = primarySettings_;
        themeSettings.bitField |= 0x2;
    }

    public static ThemeSettings getDefaultInstance() {
        return ThemeSettings.defaultInstance;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean hasEnabled() {
        // After only setMode and setEnabled, bitField is 0x9, so hasMode and hasEnabled are true
        // while both has settings methods are false.
        return (this.bitField & 0x8) != 0x0;
    }

    public final ColorSettings getSecondarySettings() {
        final ColorSettings secondarySettings_ = this.secondarySettings_;
        // An unset field reads as the shared ColorSettings default rather than null.
        return (secondarySettings_ == null) ? ColorSettings.getDefaultInstance() : secondarySettings_;
    }

    public final boolean hasSecondarySettings() {
        return (this.bitField & 0x4) != 0x0;
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean hasMode() {
        return (this.bitField & 0x1) != 0x0;
    }

    public final ColorSettings getPrimarySettings() {
        final ColorSettings primarySettings_ = this.primarySettings_;
        return (primarySettings_ == null) ? ColorSettings.getDefaultInstance() : primarySettings_;
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Requests 1 to 6 map to cases 0 to 5; for example n = 4 reaches case 3 and returns a
        // fresh ThemeSettings, and any other n returns null.
        switch (n - 1) {
            case 0:
                return (byte)1;
            case 1:
                return null;
            case 2:
                // The schema pairs the default instance with a schema string and an object array.
                return new MessageSchemaInfo(com.android.launcher3.ThemeSettings.defaultInstance, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ThemeSettings();
            case 4:
                return new ThemeSettingsBuilder(null);
            case 5:
                return ThemeSettings.defaultInstance;
            default:
                return null;
        }
    }

}
