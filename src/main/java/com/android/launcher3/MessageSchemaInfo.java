/*
 * An immutable holder of the three values passed in. The objects array is kept as given, so later
 * changes to it by the caller show through.
 */
package com.android.launcher3;

/** A message's schema: its default instance, the encoded field info and the field objects. */
public final class MessageSchemaInfo {
    public final GeneratedLiteMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageSchemaInfo(GeneratedLiteMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
