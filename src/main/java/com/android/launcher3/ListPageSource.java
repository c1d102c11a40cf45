/*
 * Creates a list page over the shared item list: kind 0 builds a PrimaryListPage, and any other
 * kind builds a SecondaryListPage.
 */
package com.android.launcher3;

import java.util.List;

public final class ListPageSource extends BaseListSource {
    public final int kind;

    @Override
    public final ListPage createItem() {
        switch (this.kind) {
            case 0:
                return new PrimaryListPage((List) items);
            default:
                return new SecondaryListPage((List) items);
        }
    }

    public ListPageSource(List items, int kind) {
        super(items, 1);
        this.kind = kind;
    }
}
