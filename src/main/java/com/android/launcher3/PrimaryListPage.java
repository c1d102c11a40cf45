/*
 * A list page that adds nothing to ListPage but its type, passing the raw item list straight
 * through.
 */
package com.android.launcher3;

import java.util.List;

/** The page that a list source of kind 0 makes. */
public final class PrimaryListPage extends ListPage {
    public PrimaryListPage(List items) {
        super(items);
    }
}
