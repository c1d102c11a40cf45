/*
 * A message type with no fields; its shared default instance is registered when the class loads.
 */
package com.android.launcher3;

/** An item of ConfigMessage's repeated items field; no field of it is read. */
public final class ConfigItem extends GeneratedLiteMessage {
    private static final ConfigItem DEFAULT_INSTANCE = new ConfigItem();

    static {
        registerDefaultInstance(ConfigItem.class, DEFAULT_INSTANCE);
    }

    public static ConfigItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method) {
        // Traced by argument: 1 yields byte 1, 3 a schema over the default instance, 4 a new
        // instance, 5 a builder, and 6 the default instance; 2 and all other values give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ConfigItem();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
