/*
 * Protocol-buffer lite message with a header, a label, a version and three boolean flags; presence
 * of optional fields is tracked as bits in bitField. A shared default instance is registered at
 * class load, newBuilder derives builders from it, and dynamicMethod answers the runtime's
 * requests for schema, instances and builders.
 */
package com.android.launcher3;

public final class SettingsMessage extends GeneratedLiteMessage implements LiteMessageOrBuilder {
    private static final SettingsMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 marks the header, 2 the label, and 32 is what hasTimestamp reports.
     */
    private int bitField;
    private boolean compressed;
    private boolean enabled;
    private HeaderMessage header;
    private String label = "";
    private boolean locked;
    private int version;

    static {
        SettingsMessage defaultInstance = new SettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedLiteMessage.registerDefaultInstance(SettingsMessage.class, defaultInstance);
    }

    public static void setLabel(SettingsMessage settingsMessage, String value) {
        // Sets bit 2 so the label counts as present even when value is empty; for example bitField
        // 1 becomes 3.
        settingsMessage.bitField = settingsMessage.bitField | 2;
        settingsMessage.label = value;
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasHeader() {
        return (this.bitField & 1) != 0;
    }

    public final HeaderMessage getHeader() {
        HeaderMessage header = this.header;
        // An unset header falls back to HeaderMessage's default instance.
        return header == null ? HeaderMessage.getDefaultInstance() : header;
    }

    public final boolean getCompressed() {
        return this.compressed;
    }

    public final boolean getLocked() {
        return this.locked;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean hasTimestamp() {
        return (this.bitField & 32) != 0;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Request codes are offset by one; code 3 reaches case 2 and builds the schema info, code
        // 5 a new builder.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
