/*
 * Protocol-buffer lite message holding a repeated list of ItemMessage entries; a shared default
 * instance is registered at class load so the runtime can find it, and dynamicMethod answers the
 * runtime's requests for schema, new instances and builders.
 */
package com.android.launcher3;

import java.util.List;

public final class ItemListMessage extends GeneratedLiteMessage implements LiteMessageOrBuilder {
    private static final ItemListMessage DEFAULT_INSTANCE;
    /**
     * Starts as the shared empty list, so getItemsCount returns 0 until items are set.
     */
    private ProtoList items = ProtobufLists.EMPTY_LIST;

    static {
        ItemListMessage defaultInstance = new ItemListMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedLiteMessage.registerDefaultInstance(ItemListMessage.class, defaultInstance);
    }

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final List getItemsList() {
        return this.items;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The request code is shifted by one, so code 1 maps to case 0 and code 6 reaches case 5,
        // which returns the default instance.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = new Object[]{"", ItemMessage.class};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ItemListMessage();
            case 4:
                return new ItemListMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static ItemListMessage getInstance() {
        return DEFAULT_INSTANCE;
    }
}
