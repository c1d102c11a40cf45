/*
 * Builds a full ProjektLauncher activity under Robolectric in each test and moves it with
 * stateManager between the home, all-apps and overview states. Each test checks what a state shows
 * and how touch and long presses behave in it. Touch comes from synthetic MotionEvent sequences,
 * and long presses come from performLongClick or from calling the shared LongClickHandler
 * directly. The overview's effects are read back from a local Binder bound as the overlay service
 * and from recent tasks given to the shadow ActivityManager. Each test sets its preferences and
 * shadows before the activity is built.
 */
package projekt.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.LauncherViewState;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;


import com.android.launcher3.LauncherClient;
import com.android.launcher3.LongClickHandler;
import com.android.launcher3.OverviewService;
import com.android.quickstep.views.OverviewPanel;
import com.android.quickstep.views.TaskView;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class HomeStatesTest {
    /**
     * Sends one gesture of down, move and up, all at y = 10 and all sharing the down time t, with
     * the move 50 ms and the up 100 ms after the down. The view sees a single horizontal drag from
     * fromX to toX; for example, 250 to 50 is a 200 px drag to the left.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void theLauncherMovesToTheDrawerAndRestsAtHome() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        View decor = launcher.getWindow().getDecorView();
        // Light bar flags are set first, so the zero checked after entering all-apps shows that
        // the state cleared them rather than that they were never set.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));
        assertEquals(0, decor.getSystemUiVisibility());
        // A delta of 0 requires the exact end value as soon as goToState returns, so the workspace
        // alpha must already be applied and not still moving.
        assertEquals(0f, launcher.workspace.getAlpha(), 0f);
        assertEquals(View.VISIBLE, launcher.appsView.getVisibility());
        assertEquals("Apps list", LauncherViewState.allAppsState.getDescription(launcher));

        // From all-apps the rest state is home, which undoes both changes: the workspace is opaque
        // again and the drawer is GONE.
        launcher.stateManager.moveToRestState();
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        assertEquals(1f, launcher.workspace.getAlpha(), 0f);
        assertEquals(View.GONE, launcher.appsView.getVisibility());
    }

    @Test
    public void theDockPagesOnASwipeOnlyAtHome() {
        // Two dock pages give the swipe a page to move to; commit writes synchronously, so the
        // value is stored before the activity below is built.
        projekt.launcher.App.getPrefs().prefs.edit().putInt("pref_hotseat_pages", 2).commit();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        HotseatPagedView dock = launcher.findViewById(R.id.hotseat_pages);
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        // In all-apps, the same 200 px left swipe that pages the dock at home is ignored, and the
        // dock stays on page 0.
        swipe(dock, 250, 50);
        assertEquals(0, dock.getCurrentPage());

        launcher.stateManager.goToState(LauncherViewState.homeState);
        swipe(dock, 250, 50);
        assertEquals(1, dock.getCurrentPage());
        swipe(dock, 50, 250);
        assertEquals(0, dock.getCurrentPage());
    }

    @Test
    public void longPressesOpenTheOptionsPopupOrDragADrawerIcon() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertTrue(launcher.workspace.performLongClick());
        // the overview editor's five default items
        assertEquals(5, org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        HotseatPagedView dock = launcher.findViewById(R.id.hotseat_pages);
        // The dock's long press opens a popup menu; its item with id 2 is then run directly, and
        // the test expects it to start SettingsActivity.
        assertTrue(dock.performLongClick());
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(2, 0);
        assertEquals("projekt.launcher.activities.SettingsActivity",
                Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // An icon is dragged only from the drawer: at home its long press starts nothing.
        View icon = new View(launcher);
        icon.setTag(new com.android.launcher3.ItemInfo());
        LongClickHandler.WORKSPACE_ICON_LONG_CLICK.onLongClick(icon);
        assertFalse(launcher.dragController.dragging);
        launcher.stateManager.goToState(LauncherViewState.allAppsState);
        LongClickHandler.WORKSPACE_ICON_LONG_CLICK.onLongClick(icon);
        assertTrue(launcher.dragController.dragging);
        // While the drag runs, the source icon is INVISIBLE, so its slot keeps its space; endDrag
        // makes it VISIBLE again and leaves no listener behind for the next drag.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        launcher.dragController.endDrag();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(launcher.dragController.listeners.isEmpty());
    }

    @Test
    public void openingRecentsTellsTheFeedOverlayWhetherTheLauncherIsInFront() {
        List<Integer> states = new ArrayList<>();
        // Answers the overlay's calls locally: enforceInterface throws unless a call carries
        // OverviewService.DESCRIPTOR, and the first int of each call is appended to states in
        // arrival order.
        Binder overlay = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(OverviewService.DESCRIPTOR);
                states.add(data.readInt());
                return true;
            }
        };
        // Registering this Binder for a component in the overlay package makes the launcher's
        // bindService to that component connect here.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(
                        new ComponentName(LauncherClient.OVERLAY_PACKAGE, "Overlay"), overlay);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // Idling delivers the service connection before any state change, so no call is missed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        launcher.stateManager.goToState(LauncherViewState.overviewState);
        assertEquals(View.VISIBLE, launcher.getOverviewPanel().getVisibility());
        launcher.stateManager.goToState(LauncherViewState.homeState);
        // Adding force-invisible flag 1 makes the launcher count as not in front for the next
        // overview entry.
        launcher.addForceInvisibleFlag(1);
        launcher.stateManager.goToState(LauncherViewState.overviewState);
        // Exactly two ints arrive: 601 from the first entry, with the launcher in front, and 0
        // from the second entry; the return home in between sends nothing.
        assertEquals(List.of(601, 0), states);
    }

    /**
     * Sets only the task id and a base intent whose component is pkg/pkg.Main.
     */
    private static ActivityManager.RecentTaskInfo task(int id, String pkg) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.taskId = id;
        info.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        return info;
    }

    @Test
    public void recentsListTheTasksAndASwipeRemovesOne() {
        ActivityManager am = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // The two tasks are given in order, 7 for mail and then 9 for maps, and child 0 of the
        // panel is expected to be the mail task.
        Shadows.shadowOf(am).setRecentTasks(List.of(task(7, "com.example.mail"), task(9, "com.example.maps")));
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        launcher.stateManager.goToState(LauncherViewState.overviewState);
        OverviewPanel panel = (OverviewPanel) launcher.getOverviewPanel();
        assertEquals(2, panel.getTaskViewCount());
        TaskView first = (TaskView) panel.getChildAt(0);
        // Not installed here: the title falls back to the package name.
        assertEquals("com.example.mail", first.getText().toString());

        // An upward swipe of 200 px within 100 ms, from y = 300 to y = 100, dismisses the first
        // task view. Idling a second of looper time lets the removal finish, leaving only task 9.
        long t = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, panel.getTaskViewCount());
        assertEquals(9, ((TaskView) panel.getChildAt(0)).task.key.taskId);
    }
}
