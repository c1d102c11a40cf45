/*
 * Drives desktop folders end to end. storeFolder writes a folder row through the launcher content
 * provider before the activity is built, so the launcher loads it onto page one. folderAt then
 * reads the resulting FolderIcon back by child index. The tests check the icon drawn above the
 * label, opening and closing by taps sent through HomeItemsTest.touch, and the open folder's
 * background after a colour is chosen on the settings colours page.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.folder.FolderIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.LayoutPagesTest;

/** A folder on the desktop: its icon, and the folder that a tap on it opens. */
@RunWith(RobolectricTestRunner.class)
public class DesktopFolderTest {

    /** Stores a desktop folder "Work" at the cell, with the picked icon's PNG if one is given. */
    static void storeFolder(int cellX, byte[] icon) {
        ContentValues folder = new ContentValues();
        folder.put("title", "Work");
        folder.put("itemType", ItemInfo.ITEM_TYPE_FOLDER);
        folder.put("container", ItemInfo.CONTAINER_DESKTOP);
        folder.put("cellX", cellX);
        folder.put("spanX", 1);
        folder.put("spanY", 1);
        // A null icon leaves the folder with no picked image, and the first test expects the
        // default folder drawable for it.
        folder.put("icon", icon);
        App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, folder);
    }

    static FolderIcon folderAt(ProjektLauncher launcher, int cellX) {
        // The child index equals cellX only while folders sit in consecutive cells from 0, as the
        // tests store them.
        return (FolderIcon) launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(cellX);
    }

    @Test
    public void aFolderShowsItsPickedIconElseAFolderImageAboveItsName() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed to PNG becomes the picked icon, and its width of 8 is
        // checked after loading.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        storeFolder(0, null);
        storeFolder(1, png.toByteArray());
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertEquals(R.drawable.ic_folder, org.robolectric.Shadows.shadowOf(folderAt(launcher, 0).folderName.iconDrawable)
                .getCreatedFromResId());
        // Index 1 of the compound drawables is the top one, so the icon is drawn above the
        // folder's name.
        assertSame(folderAt(launcher, 0).folderName.iconDrawable, folderAt(launcher, 0).folderName.getCompoundDrawables()[1]);
        assertEquals(8, ((BitmapDrawable) folderAt(launcher, 1).folderName.iconDrawable).getBitmap().getWidth());
    }

    @Test
    public void aTapOutsideTheOpenFolderClosesItAndATapInsideDoesNot() {
        storeFolder(0, null);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        FolderIcon work = folderAt(launcher, 0);
        int[] at = new int[2];
        work.getLocationInWindow(at);
        HomeItemsTest.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + 30);
        HomeItemsTest.touch(launcher, MotionEvent.ACTION_UP, at[0] + 30, at[1] + 30);
        // Lets the folder finish opening on the main looper before its bounds are read.
        ShadowLooper.idleMainLooper();
        // This point is one pixel inside the open folder's top-left corner, so x-2, y-2 below
        // lands one pixel outside it.
        float x = work.folder.getLeft() + 1, y = work.folder.getTop() + 1;
        HomeItemsTest.touch(launcher, MotionEvent.ACTION_DOWN, x, y);
        HomeItemsTest.touch(launcher, MotionEvent.ACTION_UP, x, y);
        // A tap inside keeps the folder attached to the drag layer; the closed state is checked
        // below as having no parent.
        assertSame(launcher.dragLayer, work.folder.getParent());
        HomeItemsTest.touch(launcher, MotionEvent.ACTION_DOWN, x - 2, y - 2);
        HomeItemsTest.touch(launcher, MotionEvent.ACTION_UP, x - 2, y - 2);
        assertNull(work.folder.getParent());
    }

    @Test
    public void theOpenFolderTakesTheBackgroundPickedOnTheColoursPage() {
        storeFolder(0, null);
        SettingsActivity settings = LayoutPagesTest.settings();
        // The launcher whose folder is checked comes from LauncherInstanceHolder instead of being
        // built here.
        ProjektLauncher launcher = (ProjektLauncher) LauncherInstanceHolder.getInstance().launcherRef.get();
        LayoutPagesTest.click(LayoutPagesTest.page(settings), "home_colors");
        // The page is fetched again because clicking home_colors replaced it with the colours
        // page.
        PreferenceFragmentCompat page = LayoutPagesTest.page(settings);
        // The toggle is clicked before the colour, and the colour click is what opens the picker
        // dialog.
        LayoutPagesTest.click(page, "pref_folder_background_color_toggle");
        LayoutPagesTest.click(page, "pref_folder_background_color");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.colorPresetGrid);
        // The grid is measured and laid out by hand so that its preset children exist to be
        // clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 480);
        // Child 1 is the second preset, which matches index 1 of launcher_accent_colors read
        // below.
        grid.getChildAt(1).performClick();
        // The positive button confirms the pick.
        dialog.findViewById(R.id.md_button_positive).performClick();

        // Tapping the icon opens the folder, whose background must then be a ColorDrawable of that
        // preset.
        folderAt(launcher, 0).performClick();
        int preset = settings.getResources().getIntArray(R.array.launcher_accent_colors)[1];
        assertEquals(preset, ((ColorDrawable) folderAt(launcher, 0).folder.getBackground()).getColor());
    }
}
