/*
 * Sorts drawer tabs in ascending order of position. For example, positions 2 and 5 compare as
 * negative, so the tab at 2 comes first. One shared instance serves every caller, since the
 * comparator holds no state.
 */
package com.android.launcher3;

import java.util.Comparator;

import projekt.launcher.providers.DrawerFolderInfo;

/** Orders drawer tabs by their place in the tab row. */
public final class DrawerFolderComparator implements Comparator<DrawerFolderInfo> {
    public static final DrawerFolderComparator INSTANCE = new DrawerFolderComparator();

    @Override
    public int compare(DrawerFolderInfo a, DrawerFolderInfo b) {
        // Integer.compare cannot overflow the way subtracting one position from the other can, and
        // equal positions give 0.
        return Integer.compare(a.position, b.position);
    }
}
