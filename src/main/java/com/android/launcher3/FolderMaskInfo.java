/*
 * Holds the shortcut that a mask folder starts; getMaskShortcut returns the field as it is, and
 * null when it was never set.
 */
package com.android.launcher3;

/** What makes a folder a mask: the shortcut that a tap on the folder starts instead of opening it. */
public class FolderMaskInfo {
    public ShortcutInfo maskShortcut;

    public ShortcutInfo getMaskShortcut() {
        return maskShortcut;
    }
}
