/*
 * Checks touch swipes over the workspace, the dock, the overview tasks and desktop items by
 * sending whole gestures into the drag layer. Each test seeds apps and favorites through Start
 * before building the activity. swipe() then plays one gesture and drains the main looper, so any
 * state change has landed before the assertions. Start points come from HomeItemsTest.centre in
 * drag-layer coordinates, and a swipe of zero length serves as a tap.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.folder.FolderIcon;
import com.android.quickstep.views.OverviewPanel;
import com.android.systemui.RecentsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Start;

/** Swipes over the home screen by touch: sideways they page, wherever they start; up or down from the dock or a desktop item they run the swipe action. */
@RunWith(RobolectricTestRunner.class)
public class HomeSwipesTest {
    @Before
    public void introSeen() {
        // Runs before every test, so each activity is built with pref_first_start already false.
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit();
    }

    @After
    public void unbind() {
        // Runs after every test, so any state left by RecentsStandIn.toggleOverview is reset
        // before the next test.
        RecentsStandIn.unbind();
    }

    /** A move over the drag layer from the point by (dx, dy), in its coordinates: down, two moves and up. */
    private static void swipe(ProjektLauncher launcher, float[] from, float dx, float dy) {
        // Four events share one down time and are 20 ms apart. f is min(i, 2) / 2, which gives 0,
        // 0.5, 1 and 1, so with dx -150 the x values are x, x-75, x-150 and x-150, and the up
        // lands on the last move point. With dx and dy both 0, every event sits on the start
        // point.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            float f = Math.min(i, 2) / 2f;
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], from[0] + dx * f, from[1] + dy * f, 0);
            launcher.dragLayer.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs what the gesture posted, such as paging or state changes, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first child of a page's item container; the tests that use it place one item on
     * that page.
     */
    private static View item(PagedView<?> pager, int page) {
        return pager.getCellLayout(page).getShortcutsAndWidgets().getChildAt(0);
    }

    @Test
    public void aSideSwipeStartingOnAnIconPagesTheWorkspaceAndTheDockAndATapStillLaunches() {
        // Two dock pages give the dock somewhere to page to.
        App.getPrefs().prefs.edit().putInt("pref_hotseat_pages", 2).commit();
        Start.storeFavorite(Start.installApp("com.example.mail", "Mail"), "Mail", ItemInfo.CONTAINER_DESKTOP, 1, 1);
        ComponentName maps = Start.installApp("com.example.maps", "Maps");
        // Maps is stored on the desktop and then moved to screen 1 by its id, so page 0 holds only
        // Mail and page 1 only Maps; a second Maps goes into the dock.
        long id = Start.storeFavorite(maps, "Maps", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        ContentValues secondPage = new ContentValues();
        secondPage.put("screen", 1);
        App.instance.getContentResolver().update(LauncherContentUris.CONTENT_URI, secondPage, "_id = ?", new String[]{String.valueOf(id)});
        Start.storeFavorite(maps, "Maps", ItemInfo.CONTAINER_HOTSEAT, 2, 0);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        PagedView<?> dock = launcher.findViewById(R.id.hotseat_pages);

        // A 150 px swipe to the left that starts on the Mail icon moves the workspace to page 1.
        swipe(launcher, HomeItemsTest.centre(launcher, item(launcher.workspace, 0)), -150, 0);
        assertEquals(1, launcher.workspace.getCurrentPage());
        swipe(launcher, HomeItemsTest.centre(launcher, item(dock, 0)), -150, 0);
        assertEquals(1, dock.getCurrentPage());
        // Neither swipe launched the icon it started on.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // A zero-length swipe on the Maps icon on page 1 acts as a tap and launches Maps.
        swipe(launcher, HomeItemsTest.centre(launcher, item(launcher.workspace, 1)), 0, 0);
        assertEquals(maps, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void sideSwipesOnTheTasksReachTheThirdTaskAndClearAllAndATapLaunchesTheShownTask() throws Exception {
        // Three recent tasks with ids 1 to 3, for the mail, maps and notes packages in that order.
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        for (String pkg : new String[]{"com.example.mail", "com.example.maps", "com.example.notes"}) {
            ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
            info.taskId = tasks.size() + 1;
            info.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
            tasks.add(info);
        }
        shadowOf(App.instance.getSystemService(ActivityManager.class)).setRecentTasks(tasks);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Opens the overview and lets it settle before its panel is read.
        RecentsStandIn.toggleOverview(launcher);
        ShadowLooper.idleMainLooper();
        OverviewPanel panel = (OverviewPanel) launcher.getOverviewPanel();

        // Two left swipes move the panel from the first task to page 2, the third task, without
        // launching anything.
        swipe(launcher, HomeItemsTest.centre(launcher, panel), -150, 0);
        swipe(launcher, HomeItemsTest.centre(launcher, panel), -150, 0);
        assertEquals(2, panel.getCurrentPage());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // A tap on the panel's centre launches the task now shown, which is notes.
        swipe(launcher, HomeItemsTest.centre(launcher, panel), 0, 0);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // One more swipe goes past the last task to the page that holds the panel's emptyView.
        swipe(launcher, HomeItemsTest.centre(launcher, panel), -150, 0);
        assertSame(panel.emptyView, panel.getChildAt(panel.getCurrentPage()));
    }

    @Test
    public void aSwipeUpFromTheDockOrItsSearchBarOpensTheDrawer() {
        Start.storeFavorite(Start.installApp("com.example.maps", "Maps"), "Maps", ItemInfo.CONTAINER_HOTSEAT, 2, 0);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();

        // A 250 px swipe up from the dock's Maps icon opens all apps and does not launch Maps.
        swipe(launcher, HomeItemsTest.centre(launcher, item(launcher.findViewById(R.id.hotseat_pages), 0)), 0, -250);
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Returns to home so that the search bar swipe is checked on its own.
        launcher.stateManager.goToState(LauncherViewState.homeState);
        swipe(launcher, HomeItemsTest.centre(launcher, launcher.findViewById(R.id.dock_search_bar)), 0, -250);
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));
    }

    /**
     * RecordingStatusBar records which status bar panel was opened.
     */
    @Test
    @Config(shadows = GestureActionsTest.RecordingStatusBar.class)
    public void aSwipeUpOrDownFromADesktopIconOrFolderRunsTheSwipeActionAndATapStillLaunches() {
        // The opened list is static, so it is cleared to drop entries from earlier tests.
        GestureActionsTest.RecordingStatusBar.opened.clear();
        DesktopFolderTest.storeFolder(0, null);
        ProjektLauncher launcher = HomeItemsTest.startWithMailOnTheDesktop();
        FolderIcon folder = DesktopFolderTest.folderAt(launcher, 0);
        // Child 1 of page 0's item container is the Mail icon.
        View mail = launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(1);

        // Swipes up from both the icon and the folder, and returns home after each one.
        for (View start : new View[]{mail, folder}) {
            swipe(launcher, HomeItemsTest.centre(launcher, start), 0, -250);
            assertTrue(launcher.isInState(LauncherViewState.allAppsState));
            launcher.stateManager.goToState(LauncherViewState.homeState);
        }
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The swipes launched nothing, and the folder was never opened.
        assertNull(folder.folder.getParent());
        // A swipe down from Mail opens the notifications and leaves the launcher on home.
        swipe(launcher, HomeItemsTest.centre(launcher, mail), 0, 250);
        assertEquals(List.of("notifications"), GestureActionsTest.RecordingStatusBar.opened);
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        // A zero-length swipe on Mail still launches it.
        swipe(launcher, HomeItemsTest.centre(launcher, mail), 0, 0);
        assertEquals("com.example.mail", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }
}
