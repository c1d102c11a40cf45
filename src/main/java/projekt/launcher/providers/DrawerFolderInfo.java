/*
 * A plain data holder on top of FolderInfo. The same class serves both tabs and folders: tabs use
 * tabId and position, folders use tabIdForFolder, and add fills contents in the order items
 * arrive.
 */
package projekt.launcher.providers;

import com.android.launcher3.FolderInfo;
import com.android.launcher3.ShortcutInfo;

import java.util.ArrayList;

/**
 * A tab or a folder of the app drawer, stored as JSON in the drawer_tabs and drawer_folders
 * prefs (AppListUtils). A folder names its tab by tabIdForFolder; -1 means it is in no tab and a
 * tab without an id yet.
 */
public class DrawerFolderInfo extends FolderInfo {
    /** The apps it holds; their intents are rebuilt from componentName after parsing. */
    public ArrayList<ShortcutInfo> contents = new ArrayList<>();
    /** A tab's own id. */
    public int tabId = -1;
    /** The tab that this folder is shown in. */
    public int tabIdForFolder = -1;
    /** A tab's place in the tab row. */
    public int position;

    /**
     * Leaves the title unset and both ids at -1.
     */
    public DrawerFolderInfo() {
    }

    public DrawerFolderInfo(String title) {
        setTitle(title);
    }

    /** Adds an app at the end; nothing here is animated. */
    public void add(ShortcutInfo item, boolean animate) {
        contents.add(item);
    }
}
