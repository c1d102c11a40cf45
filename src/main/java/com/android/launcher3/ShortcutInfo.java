package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;

/** An app or shortcut placed on the home screen, in the dock or in a folder. */
public class ShortcutInfo extends ItemInfoWithIcon {
    /** The flattened component, as drawer folders store it. */
    public String componentName;
    public boolean isDrawerFolder;
    /** The icon and title the shortcut came with, before any edit. */
    public Bitmap originalIcon;
    public CharSequence originalTitle;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /** Keeps the icon picked for the shortcut (null: none) under the pack icon's name. */
    public void setCustomIcon(Bitmap icon, String iconName) {
        iconBitmap = icon;
    }

    /** Shows the given icon, or the original one when null. */
    public void setIcon(Context context, Bitmap icon) {
        iconBitmap = icon != null ? icon : originalIcon;
    }
}
