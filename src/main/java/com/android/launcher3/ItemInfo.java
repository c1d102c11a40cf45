/*
 * Describes one home-screen item: its grid position and size, title, launch intent and owning
 * user. The target component is derived from the intent.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/** An item of the home screen, as a row of the favorites table holds it. */
public class ItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    public long id = -1;
    public int itemType;
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public transient Intent intent;
    /**
     * Starts as the calling process's own user, so an item of another profile must have this set
     * explicitly.
     */
    public transient UserHandle user = Process.myUserHandle();

    public Intent getIntent() {
        return intent;
    }

    public ComponentName getTargetComponent() {
        // Null when there is no intent, and also when the intent names no component.
        return intent == null ? null : intent.getComponent();
    }
}
