package com.android.launcher3;

/** An app or shortcut placed on the home screen, in the dock or in a folder. */
public class ShortcutInfo extends ItemInfoWithIcon {
    /** The flattened component, as drawer folders store it. */
    public String componentName;
    public boolean isDrawerFolder;

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
