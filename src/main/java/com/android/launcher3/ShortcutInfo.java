/*
 * A home-screen item model that can be built from an AppInfo, copying its title, intent, user,
 * icon and colour and marking it an application item. It also keeps the first icon and title, so
 * setIcon(null) can bring the icon back. setTitle saves through the launcher instance's model
 * writer, while the icon setters only change the field in memory.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/** An app or shortcut placed on the home screen, in the dock or in a folder. */
public class ShortcutInfo extends ItemInfoWithIcon {
    /** The flattened component, as drawer folders store it. */
    public String componentName;
    public boolean isDrawerFolder;
    /** The icon and title the shortcut came with, before any edit; the icon stays out of the stored JSON. */
    public transient Bitmap originalIcon;
    public CharSequence originalTitle;
    /** Flags of the shortcut's state; 16 lets a VIEW intent open in any app. */
    public int status;

    public ShortcutInfo() {
    }

    /** A shortcut to the given app, with its title, icon, intent and user. */
    public ShortcutInfo(AppInfo app) {
        title = app.title;
        // The intent is copied, so changes to this shortcut's intent leave the app's own intent
        // alone.
        intent = new Intent(app.intent);
        user = app.user;
        iconBitmap = app.iconBitmap;
        iconColor = app.iconColor;
        itemType = ITEM_TYPE_APPLICATION;
        originalIcon = app.iconBitmap;
        originalTitle = app.title;
    }

    public boolean hasStatusFlag(int flag) {
        // True when any bit of flag is set. Example: with flag 3, a status of 1 already counts.
        return (status & flag) != 0;
    }

    /** Shows the given title and stores it in the item's row. */
    public void setTitle(CharSequence title) {
        this.title = title;
        LauncherInstanceHolder.getInstance().getModelWriter().updateItemInDatabase(this);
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
