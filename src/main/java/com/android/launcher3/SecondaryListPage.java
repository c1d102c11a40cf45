/*
 * A ListPage that adds nothing of its own: its constructor hands the raw, untyped list straight to
 * the parent.
 */
package com.android.launcher3;

import java.util.List;

/** The page that a list source of any other kind makes. */
public final class SecondaryListPage extends ListPage {
    public SecondaryListPage(List items) {
        super(items);
    }
}
