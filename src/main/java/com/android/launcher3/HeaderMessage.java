/*
 * A lite message with no fields, registered as the default instance of its class.
 */
package com.android.launcher3;

/** The header of a SettingsMessage; no field of it is read. */
public final class HeaderMessage extends GeneratedLiteMessage {
    private static final HeaderMessage DEFAULT_INSTANCE = new HeaderMessage();

    static {
        // DEFAULT_INSTANCE is declared above, so it is already set when this block registers it.
        registerDefaultInstance(HeaderMessage.class, DEFAULT_INSTANCE);
    }

    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method) {
        // Codes start at 1, so case 0 is code 1; code 2 and unknown codes give null, and the
        // schema lists no fields.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new HeaderMessage();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
