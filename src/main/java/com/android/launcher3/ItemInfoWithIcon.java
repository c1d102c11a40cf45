/*
 * Adds to an item an icon bitmap that is kept out of serialization, and its color.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

/** An item shown with its own icon. */
public class ItemInfoWithIcon extends ItemInfo {
    public transient Bitmap iconBitmap;
    public int iconColor;
}
