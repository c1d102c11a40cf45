/*
 * An empty lite message with one shared default instance, registered when the class loads, which
 * dynamicMethod hands out.
 */
package com.android.launcher3;

/** An item of ItemListMessage and of DualListMessage's second list; no field of it is read. */
public final class ItemMessage extends GeneratedLiteMessage {
    private static final ItemMessage DEFAULT_INSTANCE = new ItemMessage();

    static {
        registerDefaultInstance(ItemMessage.class, DEFAULT_INSTANCE);
    }

    public static ItemMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method) {
        // The cases are shifted by one: method 1 gives byte 1, 3 gives schema info with no
        // objects, 4 a new message, 5 a builder, 6 the default instance, and any other number
        // gives null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ItemMessage();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
