/*
 * Keeps the list it is given as is, without copying it.
 */
package com.android.launcher3;

import java.util.List;

/** A page of a list source's items. */
public abstract class ListPage {
    public final List items;

    protected ListPage(List items) {
        this.items = items;
    }
}
