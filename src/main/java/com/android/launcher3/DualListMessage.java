/*
 * Holds two repeated message fields, one of SettingsMessage and one of ItemMessage, plus an int
 * revision whose presence is tracked by bit 0 of bitField0. The static setters write
 * copy-on-write: a list that reports itself unmodifiable is swapped for a mutable copy before the
 * element is set, so the shared empty list and the default instance are never written.
 * dynamicMethod is the single dispatch point the GeneratedLiteMessage base calls for schema, new
 * instances, builders and the default instance.
 */
package com.android.launcher3;

import java.util.List;

public final class DualListMessage extends GeneratedLiteMessage implements LiteMessageOrBuilder {
    private static final DualListMessage DEFAULT_INSTANCE;
    private ProtoList firstList;
    private int bitField0;
    private ProtoList secondList;
    private int revision;
    private boolean initialized;
    private boolean hasFlagB;

    public DualListMessage() {
        // Both fields start on the same shared empty list, which works only because the setters
        // copy any unmodifiable list before writing to it.
        ProtoList emptyList = ProtobufLists.EMPTY_LIST;
        firstList = emptyList;
        secondList = emptyList;
    }

    public static void setFirstListItem(
            DualListMessage dualListMessage, int index, SettingsMessage value) {
        ProtoList firstList = dualListMessage.firstList;
        if (!firstList.isModifiable()) {
            firstList = GeneratedLiteMessage.mutableCopy(firstList);
            dualListMessage.firstList = firstList;
        }
        // List.set replaces rather than appends, so index must already be within the list.
        firstList.set(index, value);
    }

    public static void setSecondListItem(
            DualListMessage dualListMessage, int index, ItemMessage value) {
        ProtoList secondList = dualListMessage.secondList;
        if (!secondList.isModifiable()) {
            secondList = GeneratedLiteMessage.mutableCopy(secondList);
            dualListMessage.secondList = secondList;
        }
        secondList.set(index, value);
    }

    public static DualListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getSecondListCount() {
        return secondList.size();
    }

    /**
     * Returns the internal list itself, so a later setter call that copies it leaves this
     * reference stale.
     */
    public final List getFirstListList() {
        return firstList;
    }

    public final SettingsMessage getFirstListItem(int index) {
        return (SettingsMessage) firstList.get(index);
    }

    public final List getSecondListList() {
        return secondList;
    }

    public final int getFirstListCount() {
        return firstList.size();
    }

    public final ItemMessage getSecondListItem(int index) {
        return (ItemMessage) secondList.get(index);
    }

    public final int getRevision() {
        return revision;
    }

    // Generated dispatch: 1 = initialized check, 3 = schema, 4 = new instance, 5 = builder, 6 = default instance
    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            default:
                return null;
            case 0:
                // Every instance reports itself initialized; method 2 and any value outside 1 to 6
                // fall through to null.
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", SettingsMessage.class, "", ItemMessage.class, "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new DualListMessage();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final boolean hasRevision() {
        return (bitField0 & 1) != 0;
    }

    static {
        DualListMessage instance = new DualListMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedLiteMessage.registerDefaultInstance(DualListMessage.class, instance);
    }

    /** Builds a DualListMessage. */
    public static final class Builder extends GeneratedLiteMessage.Builder {
        public Builder(Object unused) {
            super(DEFAULT_INSTANCE);
        }
    }
}
