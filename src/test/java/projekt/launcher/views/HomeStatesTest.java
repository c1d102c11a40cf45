package projekt.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.ViewState2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class HomeStatesTest {
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void theLauncherMovesToTheDrawerAndRestsAtHome() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        launcher.stateManager.goToState(ViewState2.allAppsState);
        assertTrue(launcher.isInState(ViewState2.allAppsState));
        assertEquals(0f, launcher.workspace.getAlpha(), 0f);
        assertEquals(View.VISIBLE, launcher.appsView.getVisibility());
        assertEquals("Apps list", ViewState2.allAppsState.getDescription(launcher));

        launcher.stateManager.moveToRestState();
        assertTrue(launcher.isInState(ViewState2.homeState));
        assertEquals(1f, launcher.workspace.getAlpha(), 0f);
        assertEquals(View.GONE, launcher.appsView.getVisibility());
    }

    @Test
    public void theDockPagesOnASwipeOnlyAtHome() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        HotseatPagedView dock = launcher.findViewById(R.id.hotseat_pages);
        launcher.stateManager.goToState(ViewState2.allAppsState);
        swipe(dock, 250, 50);
        assertEquals(0, dock.getCurrentPage());

        launcher.stateManager.goToState(ViewState2.homeState);
        swipe(dock, 250, 50);
        assertEquals(1, dock.getCurrentPage());
        swipe(dock, 50, 250);
        assertEquals(0, dock.getCurrentPage());
    }
}
