/*
 * Checks what the running launcher shows for stored home items and how it reacts to taps, long
 * presses and drags. Items are stored through Start.storeFavorite or direct inserts into the
 * launcher's content provider before an activity is built, so its first load reads them. Touches
 * are MotionEvents sent to the drag layer at positions in its own coordinates, taken from centre;
 * longPress leaves the finger down so a following drag or lift continues the same gesture. Sheets,
 * snackbars and popups are found through AbstractSnackbar and ShadowPopupMenu after the main
 * looper is idled, and stored effects are checked by counting provider rows.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.widget.WidgetsBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.TimeUnit;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Start;
import projekt.launcher.views.AppInfoBottomSheet;
import projekt.launcher.views.EditBottomSheet;
import projekt.launcher.views.HotseatCellLayout;

/** The home screen's items, as the running launcher shows them and the user handles them by touch. */
@RunWith(RobolectricTestRunner.class)
public class HomeItemsTest {
    /**
     * Matches the package that Start.installApp registers as Mail, so started activities and
     * stored favourites can be compared against it.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Main");

    static ProjektLauncher startWithMailOnTheDesktop() {
        // The favourite is stored at cell (1, 1) of the desktop before the activity exists, so the
        // launcher's first load places it; HomeIconsTest uses this too.
        Start.storeFavorite(Start.installApp("com.example.mail", "Mail"), "Mail", ItemInfo.CONTAINER_DESKTOP, 1, 1);
        return Robolectric.buildActivity(ProjektLauncher.class).setup().get();
    }

    private static ViewGroup items(PagedView<?> pager, int page) {
        // Returns the container of item views inside a page's CellLayout, which works for the
        // workspace and the dock pager alike.
        return pager.getCellLayout(page).getShortcutsAndWidgets();
    }

    /** Sends a touch to the drag layer at the point, in the drag layer's coordinates. */
    static void touch(ProjektLauncher launcher, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.dragLayer.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The centre of the view in the drag layer's coordinates. */
    static float[] centre(ProjektLauncher launcher, View view) {
        int[] at = new int[2];
        int[] layer = new int[2];
        view.getLocationInWindow(at);
        launcher.dragLayer.getLocationInWindow(layer);
        // Subtracting the drag layer's window position turns window coordinates into the layer's
        // own; e.g. a view at (100, 300) sized 80 by 120 with the layer at (0, 50) gives (140,
        // 310).
        return new float[]{at[0] - layer[0] + view.getWidth() / 2f, at[1] - layer[1] + view.getHeight() / 2f};
    }

    /** Presses the view until its long-press fires. */
    static void longPress(ProjektLauncher launcher, View view) {
        float[] c = centre(launcher, view);
        touch(launcher, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Idling 100 ms past the long-press timeout lets the delayed long-press callback run; no
        // ACTION_UP is sent, so callers continue or end the gesture themselves.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    /** Moves the long-pressed view's drag to the point and lifts it there. */
    private static void drag(ProjektLauncher launcher, View view, float x, float y) {
        float[] c = centre(launcher, view);
        // A first move to the midpoint gives the drag a step before the target; e.g. from (100,
        // 100) to (300, 500) it passes (200, 300).
        touch(launcher, MotionEvent.ACTION_MOVE, (c[0] + x) / 2, (c[1] + y) / 2);
        touch(launcher, MotionEvent.ACTION_MOVE, x, y);
        touch(launcher, MotionEvent.ACTION_UP, x, y);
        // The lift ends the drag, and the idle lets the drop's posted work finish before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static int rows(ProjektLauncher launcher) {
        try (Cursor c = launcher.getContentResolver().query(LauncherContentUris.CONTENT_URI, null, null, null, null)) {
            // Counts every stored row, folders and their contents included.
            return c.getCount();
        }
    }

    @Test
    public void theStoredItemsShowOnTheirPagesAndTheDockAtStartAndAfterAReload() {
        Start.storeFavorite(Start.installApp("com.example.maps", "Maps"), "Maps", ItemInfo.CONTAINER_HOTSEAT, 2, 0);
        Start.storeFavorite(Start.installApp("com.example.mail", "Mail"), "Mail", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        ContentValues folder = new ContentValues();
        folder.put("title", "Work");
        folder.put("itemType", ItemInfo.ITEM_TYPE_FOLDER);
        folder.put("container", ItemInfo.CONTAINER_DESKTOP);
        folder.put("screen", 2);
        // The insert returns the new row's URI, whose last path segment is its id; that id is the
        // container for the folder's app.
        long folderId = Long.parseLong(App.instance.getContentResolver()
                .insert(LauncherContentUris.CONTENT_URI, folder).getLastPathSegment());
        Start.storeFavorite(MAIL, "Mail at work", folderId, 0, 0);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();

        BubbleTextView mail = (BubbleTextView) items(launcher.workspace, 0).getChildAt(0);
        assertEquals("Mail", mail.getText().toString());
        assertNotNull(mail.iconDrawable);
        PagedView<?> dock = launcher.findViewById(R.id.hotseat_pages);
        assertEquals("Maps", ((BubbleTextView) items(dock, 0).getChildAt(0)).getText().toString());
        // one page a screen: the folder's page 2 makes three
        assertEquals(3, launcher.workspace.getChildCount());
        assertEquals(3, ((com.android.launcher3.pageindicators.PageIndicatorDots) launcher.workspace.pageIndicator).numPages);
        FolderIcon work = (FolderIcon) items(launcher.workspace, 2).getChildAt(0);
        assertEquals("Work", work.folderName.getText().toString());
        // The folder's stored contents are its single Mail row.
        assertEquals(1, work.folder.contents.getChildCount());

        CellLayout first = launcher.workspace.getCellLayout(0);
        launcher.getContentResolver().delete(LauncherContentUris.CONTENT_URI, "container = ?",
                new String[]{String.valueOf(ItemInfo.CONTAINER_HOTSEAT)});
        new WorkspaceResetAction(launcher, 1).run();
        // The reset reloads into the existing pages instead of replacing them, so page 0 stays the
        // same object.
        assertSame(first, launcher.workspace.getCellLayout(0));
        assertEquals(0, items(dock, 0).getChildCount());
        assertEquals(1, items(launcher.workspace, 0).getChildCount());
    }

    @Test
    public void aTapLaunchesTheItemAndATapOnAFolderOpensItWithItsAppsAndTitleFont() {
        ProjektLauncher launcher = startWithMailOnTheDesktop();
        View mail = items(launcher.workspace, 0).getChildAt(0);
        mail.performClick();
        assertEquals(MAIL, shadowOf(launcher).getNextStartedActivity().getComponent());

        ContentValues folder = new ContentValues();
        folder.put("title", "Work");
        folder.put("itemType", ItemInfo.ITEM_TYPE_FOLDER);
        folder.put("container", ItemInfo.CONTAINER_DESKTOP);
        // Column 3 keeps the folder clear of Mail, which startWithMailOnTheDesktop put in column
        // 1.
        folder.put("cellX", 3);
        long folderId = Long.parseLong(launcher.getContentResolver()
                .insert(LauncherContentUris.CONTENT_URI, folder).getLastPathSegment());
        Start.storeFavorite(MAIL, "Mail", folderId, 0, 0);
        launcher.model.reload();
        FolderIcon work = null;
        // The reload rebuilds the page's children, so the folder icon is searched among them; the
        // last FolderIcon found wins.
        for (int i = 0; i < items(launcher.workspace, 0).getChildCount(); i++) {
            if (items(launcher.workspace, 0).getChildAt(i) instanceof FolderIcon) {
                work = (FolderIcon) items(launcher.workspace, 0).getChildAt(i);
            }
        }
        work.performClick();
        Folder open = work.folder;
        // An opened folder is attached to the drag layer, not to its page.
        assertSame(launcher.dragLayer, open.getParent());
        assertEquals("Work", open.titleText.getText().toString());
        assertSame(FontLoader.primaryTypeface, open.titleText.getTypeface());
        open.contents.getChildAt(0).performClick();
        assertEquals(MAIL, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void aLongPressOnEmptySpaceOpensTheOptionsAndOnAnItemOffersItsSheets() {
        ProjektLauncher launcher = startWithMailOnTheDesktop();
        // The point (300, 200) is taken as empty desktop space; the long press there is followed
        // by a lift to open the options popup.
        touch(launcher, MotionEvent.ACTION_DOWN, 300, 200);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(launcher, MotionEvent.ACTION_UP, 300, 200);
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(launcher.getString(R.string.wallpaper_button_text), options.getMenu().getItem(0).getTitle());

        View mail = items(launcher.workspace, 0).getChildAt(0);
        longPress(launcher, mail);
        float[] c = centre(launcher, mail);
        touch(launcher, MotionEvent.ACTION_UP, c[0], c[1]);
        // A long press lifted in place leaves the launcher in its home state, with the item's
        // popup showing.
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        PopupMenu item = ShadowPopupMenu.getLatestPopupMenu();
        Class<?>[] sheets = {AppInfoBottomSheet.class, WidgetsBottomSheet.class, EditBottomSheet.class};
        WidgetsBottomSheet before = null;
        for (int i = 0; i < 3; i++) {
            // Menu identifiers 0, 1 and 2 open the info, widgets and edit sheets in the order of
            // the array, each for the pressed item's tag.
            item.getMenu().performIdentifierAction(i, 0);
            ShadowLooper.idleMainLooper();
            WidgetsBottomSheet sheet = AbstractSnackbar.getOpenSheet(launcher);
            assertSame(sheets[i], sheet.getClass());
            assertSame(mail.getTag(), sheet.mOriginalItemInfo);
            // opening a sheet closes the one before
            assertTrue(before == null || !before.isOpen());
            before = sheet;
        }
        // Back closes the sheet, and a tap outside the next one closes it too.
        launcher.onBackPressed();
        assertNull(AbstractSnackbar.getOpenSheet(launcher));
        // Back is consumed by the open sheet and does not finish the activity.
        assertFalse(launcher.isFinishing());
        item.getMenu().performIdentifierAction(1, 0);
        ShadowLooper.idleMainLooper();
        // The widgets sheet is reopened, then a touch at (10, 10), outside it, closes it.
        touch(launcher, MotionEvent.ACTION_DOWN, 10, 10);
        assertNull(AbstractSnackbar.getOpenSheet(launcher));
    }

    @Test
    public void anAppDraggedFromTheDrawerIsPlacedAndItsDeleteCanBeUndone() throws Exception {
        ProjektLauncher launcher = startWithMailOnTheDesktop();
        // The drawer must be shown, and the looper idled, before its list has child views.
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        ShadowLooper.idleMainLooper();
        View drawerMail = launcher.appsView.getAppsRecyclerView().getChildAt(0);
        View page = launcher.workspace.getCellLayout(0);
        float[] target = centre(launcher, page);
        // the drawer's search bar lies over its first row here, so the icon is long-pressed itself
        drawerMail.performLongClick();
        drag(launcher, drawerMail, target[0], target[1]);
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        // Two rows mean the drawer's Mail was stored as a second item next to the original.
        assertEquals(2, rows(launcher));
        assertEquals(2, items(launcher.workspace, 0).getChildCount());

        // Dropped on the delete target, the item goes, with a snackbar whose Undo brings it back.
        View placed = items(launcher.workspace, 0).getChildAt(1);
        float[] delete = centre(launcher, launcher.findViewById(R.id.delete_target));
        longPress(launcher, placed);
        drag(launcher, placed, delete[0], delete[1]);
        assertEquals(1, items(launcher.workspace, 0).getChildCount());
        SnackbarView snackbar = (SnackbarView) AbstractSnackbar.getActive(launcher);
        // The snackbar's action is its Undo; after a second of looper time the item is back and
        // its row was never removed.
        snackbar.findViewById(R.id.action).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, items(launcher.workspace, 0).getChildCount());
        assertEquals(2, rows(launcher));

        // Without the undo, the snackbar's end writes the delete.
        placed = items(launcher.workspace, 0).getChildAt(1);
        longPress(launcher, placed);
        drag(launcher, placed, delete[0], delete[1]);
        // Back ends the snackbar without undo, which is when the delete is written.
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An empty task is queued, then the executor is shut down and awaited, so every earlier
        // task has finished before the rows are counted.
        launcher.folderLoader.executor.execute(() -> { });
        ((java.util.concurrent.ExecutorService) launcher.folderLoader.executor).shutdown();
        ((java.util.concurrent.ExecutorService) launcher.folderLoader.executor).awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(1, rows(launcher));
    }

    /** The icon's drawable once the sheet's icon load, which reads it off the main thread, replaced the given one. */
    private static Object awaitIconOtherThan(android.widget.ImageView icon, Object old) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart with a main-looper idle each time, so the result
        // posted from the loading thread can arrive; after about two seconds it returns whatever
        // is set, even the old drawable.
        for (int i = 0; i < 100 && icon.getDrawable() == old; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return icon.getDrawable();
    }

    @Test
    public void theEditSheetShowsThePickedIconOnReturnAndItsHideTakesEffectWhenBackClosesIt() throws Exception {
        Start.storeFavorite(Start.installApp("com.example.mail", "Mail"), "Mail", ItemInfo.CONTAINER_DESKTOP, 1, 1);
        org.robolectric.android.controller.ActivityController<ProjektLauncher> controller =
                Robolectric.buildActivity(ProjektLauncher.class).setup();
        ProjektLauncher launcher = controller.get();
        View mail = items(launcher.workspace, 0).getChildAt(0);
        // Entry 2 of the item's options opens its edit sheet.
        com.android.launcher3.views.OptionsPopupView.showItemOptions(mail).getMenu().performIdentifierAction(2, 0);
        ShadowLooper.idleMainLooper();
        EditBottomSheet sheet = (EditBottomSheet) AbstractSnackbar.getOpenSheet(launcher);
        android.widget.ImageView icon = sheet.findViewById(R.id.app_icon);
        // Waits for the first load, which replaces the empty image.
        Object before = awaitIconOtherThan(icon, null);
        new IconPackManager(launcher).applyCustomIcon(new android.graphics.drawable.BitmapDrawable(launcher.getResources(),
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)), (ItemInfo) mail.getTag(), false, null, null);
        // Pausing and resuming is the return to the sheet; the test expects its icon to reload
        // then and differ from the first one.
        controller.pause().resume();
        assertTrue(before != awaitIconOtherThan(icon, before));

        sheet.findViewById(R.id.hide).performClick();
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Hide is only stored once Back closes the sheet: the component's flattened name must be
        // in the all_apps_hide set and the drawer's app list empty.
        assertTrue(App.getAppPrefs().getStringSet("all_apps_hide", null).contains(MAIL.flattenToString()));
        assertTrue(launcher.model.allApps.isEmpty());
    }

    @Test
    public void theDockHasThePagesOfItsSettingWithADotEach() {
        // Committed synchronously so the launcher built next reads three dock pages.
        App.getPrefs().prefs.edit().putInt("pref_hotseat_pages", 3).commit();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        PagedView<?> dock = launcher.findViewById(R.id.hotseat_pages);
        assertEquals(3, dock.getChildCount());
        HotseatCellLayout dots = launcher.findViewById(R.id.hotseat_page_indicator);
        assertEquals(3, dots.pageCount);
        // Changing the dock's page must move the indicator's active dot with it.
        dock.setCurrentPage(1);
        assertEquals(1, dots.activePage);
    }
}
