/*
 * Holds a list of ConfigItem entries and an optional ItemListMessage of settings, in the style of
 * generated lite messages. A single default instance is created and registered when the class
 * loads. dynamicMethod returns that instance, a builder, a fresh message or schema info, chosen by
 * an integer code.
 */
package com.android.launcher3;

import java.util.List;

public final class ConfigMessage extends GeneratedLiteMessage implements ConfigMessageOrBuilder {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField;
    /**
     * items starts out as the shared empty list rather than null.
     */
    private ProtoList items = ProtobufLists.EMPTY_LIST;
    private ItemListMessage settings;

    static {
        final ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedLiteMessage.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    public static ConfigMessage getDefaultInstance() {
        return ConfigMessage.DEFAULT_INSTANCE;
    }

    public final List getItems() {
        return this.items;
    }

    /**
     * Callers get ItemListMessage.getInstance() instead of the raw field when settings has never
     * been set.
     */
    public final ItemListMessage getSettings() {
        final ItemListMessage settings = this.settings;
        ItemListMessage instance;
        if (settings == null) {
            instance = ItemListMessage.getInstance();
        } else {
            instance = settings;
        }
        return instance;
    }

    @Override
    public final Object dynamicMethod(final int method) {
        // Codes are shifted down by one before dispatch. For example, 1 returns byte 1, 3 returns
        // schema info, 4 returns a new message, 5 returns a builder and 6 returns the default
        // instance. 2 and any other code return null.
        switch (method - 1) {
            default: {
                return null;
            }
            case 5: {
                return ConfigMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new ConfigMessageBuilder(null);
            }
            case 3: {
                return new ConfigMessage();
            }
            case 2: {
                return new MessageSchemaInfo(ConfigMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", ConfigItem.class, "" });
            }
            case 0: {
                return (byte)1;
            }
        }
    }
}
