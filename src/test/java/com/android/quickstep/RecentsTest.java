/*
 * Tests the overview panel that RecentsStandIn toggles. The shadow ActivityManager supplies recent
 * tasks, which appear as TaskViews in the order given. A tap launches a task's base intent and a
 * long press opens its menu. Clear-all, back and home each leave the launcher in home state.
 * toggleOverview and tap idle the main looper, so posted work has run before any assert, and the
 * binding is undone after every test.
 */
package com.android.quickstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.LauncherViewState;
import com.android.quickstep.views.OverviewPanel;
import com.android.quickstep.views.TaskView;
import com.android.systemui.RecentsStandIn;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import projekt.launcher.ProjektLauncher;

@RunWith(RobolectricTestRunner.class)
public class RecentsTest {
    @After
    public void unbind() {
        // Undoes the binding after each test so the next test starts unconnected.
        RecentsStandIn.unbind();
    }

    private static ActivityManager.RecentTaskInfo task(int id, String pkg) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.taskId = id;
        // The test expects a tap to launch exactly this pkg.Main component.
        info.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        return info;
    }

    private static OverviewPanel toggleOverview(ProjektLauncher launcher) throws Exception {
        // The toggle posts its work; idling the main looper runs it, so the panel is ready when it
        // is returned.
        RecentsStandIn.toggleOverview(launcher);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (OverviewPanel) launcher.getOverviewPanel();
    }

    private static void tap(View view) {
        // Down and up share the down time t, with the up 50 ms later, both at (5,5) inside the
        // view, so the view sees a short tap; the last argument is metaState 0.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSystemsOverviewToggleShowsTheRecentTasksWhichATapLaunches() throws Exception {
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // Tasks 7 (mail) and 9 (maps), in that order, set before the launcher starts so it can
        // find them.
        Shadows.shadowOf(am).setRecentTasks(List.of(task(7, "com.example.mail"), task(9, "com.example.maps")));
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();

        OverviewPanel panel = toggleOverview(launcher);
        // Toggling the overview must also leave TouchInteractionService connected.
        assertTrue(TouchInteractionService.isConnected());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(2, panel.getTaskViewCount());
        // Child 1 is maps, the second task given, which shows the panel keeps the supplied order.
        TaskView maps = (TaskView) panel.getChildAt(1);
        assertEquals("com.example.maps", maps.getText().toString());

        tap(maps);
        // The tap must have started the maps task's base intent, com.example.maps.Main.
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"),
                Shadows.shadowOf(launcher).getNextStartedActivity().getComponent());
        // a long press opens the task's menu
        assertTrue(maps.performLongClick());
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void clearAllEmptiesThePanelAndBackOrHomeLeaveIt() throws Exception {
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        Shadows.shadowOf(am).setRecentTasks(List.of(task(7, "com.example.mail"), task(9, "com.example.maps")));
        // The controller is kept so that a home intent can be delivered to this same launcher
        // later.
        ActivityController<ProjektLauncher> controller = Robolectric.buildActivity(ProjektLauncher.class).setup();
        ProjektLauncher launcher = controller.get();

        OverviewPanel panel = toggleOverview(launcher);
        // A tap on emptyView clears every task.
        tap(panel.emptyView);
        // Advances the main looper clock by a second so the removals scheduled for later finish
        // before the child count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, panel.getChildCount());
        // Clearing all tasks also returns the launcher to home state.
        assertTrue(launcher.isInState(LauncherViewState.homeState));

        toggleOverview(launcher);
        // Back from the overview goes home and sets the panel to GONE.
        launcher.onBackPressed();
        assertTrue(launcher.isInState(LauncherViewState.homeState));
        assertEquals(View.GONE, panel.getVisibility());
        toggleOverview(launcher);
        // Delivers a MAIN+HOME intent to the running launcher, as pressing Home would, and it must
        // leave the overview for home.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertTrue(launcher.isInState(LauncherViewState.homeState));
    }
}
