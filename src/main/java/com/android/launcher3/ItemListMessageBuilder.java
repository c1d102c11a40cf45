/*
 * A builder whose starting prototype is ItemListMessage's shared default instance.
 */
package com.android.launcher3;

/** Builds an ItemListMessage. */
public final class ItemListMessageBuilder extends GeneratedLiteMessage.Builder {
    public ItemListMessageBuilder() {
        super(ItemListMessage.getDefaultInstance());
    }
}
