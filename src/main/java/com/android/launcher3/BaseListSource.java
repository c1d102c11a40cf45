/*
 * Keeps an item list and a page count given at construction; subclasses make each page through
 * createItem.
 */
package com.android.launcher3;

import java.util.List;

/** Makes pages over a list of items. */
public abstract class BaseListSource {
    public final List items;
    public final int pageCount;

    protected BaseListSource(List items, int pageCount) {
        this.items = items;
        this.pageCount = pageCount;
    }

    public abstract ListPage createItem();
}
