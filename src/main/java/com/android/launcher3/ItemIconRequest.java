/*
 * Carries one item through icon loading. The item, its rank and its flags are fixed at creation,
 * while icon stays null until a loader fills it in.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

/** An item whose icon is to be loaded: where it stands (rank, -100 and below on the home screen), its flags and the icon once loaded. */
public class ItemIconRequest {
    public final ItemInfo info;
    public final int rank;
    public final int flags;
    public Bitmap icon;

    public ItemIconRequest(ItemInfo info, int rank, int flags) {
        this.info = info;
        this.rank = rank;
        this.flags = flags;
    }
}
