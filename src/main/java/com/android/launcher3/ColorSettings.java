/*
 * A message type with no fields; it registers its shared default instance when the class loads.
 */
package com.android.launcher3;

/** The primary or secondary colours of ThemeSettings; no field of them is read. */
public final class ColorSettings extends GeneratedLiteMessage {
    private static final ColorSettings DEFAULT_INSTANCE = new ColorSettings();

    static {
        registerDefaultInstance(ColorSettings.class, DEFAULT_INSTANCE);
    }

    public static ColorSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method) {
        // Traced by argument: 1 gives byte 1, 3 a schema over the default instance, 4 a new empty
        // message, 5 a builder, and 6 the default instance; 2 and any other value give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ColorSettings();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
