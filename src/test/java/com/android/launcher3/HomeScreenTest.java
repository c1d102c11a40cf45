/*
 * Drives the launcher activity under Robolectric through gestures, snackbar presses, held deletes,
 * rating bar measuring, the return transition, widget loading, the widgets sheet and widget
 * clicks, and checks each by its visible result. Each test builds a fresh activity with
 * buildActivity().setup(). Before asserting, each test calls idle(), which advances the main
 * looper by one second so that posted callbacks and animations within that time have run. touch()
 * hands one synthetic MotionEvent straight to a view, so a gesture is a series of calls that share
 * one down time. Preferences are written with commit() before the activity is built.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Builds one event at (x, y) with meta state 0; down is the gesture's start time and time is
     * this event's own time, so every event of one gesture must pass the same down. The event is
     * recycled after dispatch because obtain() takes it from a shared pool.
     */
    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the main looper's clock by one second and runs every message that falls due within
     * it, including delayed ones, so no test has to wait in real time.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aDoubleTapAndASwipeDownOnTheHomeScreenRunTheirGestureActions() {
        // Binds both the double tap and the downward swipe to all apps; commit() writes
        // synchronously, so the values are stored before the activity below is built.
        App.getPrefs().prefs.edit().putString("pref_double_tap_action", "all_apps")
                .putString("pref_swipe_down_action", "all_apps").commit();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        View workspace = launcher.workspace;

        long t = SystemClock.uptimeMillis();
        // Two taps at the same point: the first lasts from t+10 to t+60, and the second goes down
        // at t+150, which leaves 90 ms between the first up and the second down.
        touch(workspace, t, t + 10, MotionEvent.ACTION_DOWN, 100, 100);
        touch(workspace, t, t + 60, MotionEvent.ACTION_UP, 100, 100);
        touch(workspace, t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100);
        touch(workspace, t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100);
        idle();
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));

        // Goes back to home first, so the second assertion can only pass through the swipe.
        launcher.stateManager.goToState(LauncherViewState.homeState);
        // Starts the swipe a second past the current clock, well apart from the taps above.
        t = SystemClock.uptimeMillis() + 1000;
        // A vertical drag from y 50 to y 300, which is 250 px down in 60 ms with x held at 100.
        touch(workspace, t, t, MotionEvent.ACTION_DOWN, 100, 50);
        touch(workspace, t, t + 20, MotionEvent.ACTION_MOVE, 100, 150);
        touch(workspace, t, t + 40, MotionEvent.ACTION_MOVE, 100, 300);
        touch(workspace, t, t + 60, MotionEvent.ACTION_UP, 100, 300);
        idle();
        assertTrue(launcher.isInState(LauncherViewState.allAppsState));
    }

    @Test
    public void aPressOutsideTheSnackbarFadesItOutAndItsActionSkipsTheDismissAction() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        List<String> ran = new ArrayList<>();
        // Builds a 100 by 40 snackbar on the drag layer and marks it shown directly; the dismiss
        // action records into ran, so the test can count how often it runs.
        SnackbarView snackbar = new SnackbarView(launcher);
        launcher.dragLayer.addView(snackbar, new DragLayer.LayoutParams(100, 40));
        snackbar.isShown = true;
        snackbar.onDismissAction = () -> ran.add("dismissed");
        idle();

        long t = SystemClock.uptimeMillis();
        // The press on the snackbar keeps it; the one outside fades it out.
        touch(launcher.dragLayer, t, t, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(snackbar.isShown);
        touch(launcher.dragLayer, t, t, MotionEvent.ACTION_DOWN, 200, 300);
        idle();
        assertFalse(snackbar.isShown);
        // Once the fade finishes, the snackbar is removed from the layer and its dismiss action
        // has run exactly once.
        assertNull(snackbar.getParent());
        assertEquals(List.of("dismissed"), ran);

        SnackbarView undo = new SnackbarView(launcher);
        launcher.dragLayer.addView(undo);
        undo.isShown = true;
        undo.onDismissAction = () -> ran.add("committed");
        // Clicking through the listener runs the undo runnable. ran then gains only "undone",
        // never "committed", so closing the snackbar this way skips its dismiss action.
        new SwitchingClickListener((Runnable) () -> ran.add("undone"), undo, 6).onClick(undo);
        idle();
        assertNull(undo.getParent());
        assertEquals(List.of("dismissed", "undone"), ran);
    }

    /**
     * Inserts a desktop application row through the content resolver and returns its id, which is
     * parsed from the last path segment of the returned URI; the intent is stored as the URI
     * string of a bare MAIN intent.
     */
    private static long insertApp(ProjektLauncher launcher, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("itemType", ItemInfo.ITEM_TYPE_APPLICATION);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("intent", new Intent(Intent.ACTION_MAIN).toUri(0));
        Uri uri = launcher.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Marks the loader as holding for undo and queues a delete of an item that carries only its
     * id; until the queued runnable runs, the row stays in the model, as the assertions below
     * show.
     */
    private static void queueDelete(FolderLoader loader, long id) {
        ItemInfo item = new ItemInfo();
        item.id = id;
        loader.preparingToUndo = true;
        loader.deleteRunnables.add(new TaskRunnable(loader, Collections.singletonList(item), loader.new LoadListener(), 2));
    }

    @Test
    public void aDeleteHeldForUndoIsDroppedByTheUndoAndWrittenWhenCommitted() throws Exception {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        DeleteDropTarget target = new DeleteDropTarget(launcher, null);
        FolderLoader loader = launcher.folderLoader;
        long kept = insertApp(launcher, "Mail");
        long deleted = insertApp(launcher, "Maps");

        queueDelete(loader, kept);
        // Clearing the target drops the queued delete: preparingToUndo is reset, the queue is
        // emptied and the kept item is still in the model.
        new DeleteTargetClearTask(target, -1).run();
        assertFalse(loader.preparingToUndo);
        assertTrue(loader.deleteRunnables.isEmpty());
        assertTrue(launcher.model.itemsById.containsKey(kept));

        queueDelete(loader, deleted);
        // Running this task commits the queue instead, so the queue empties and the delete goes
        // ahead.
        new TaskRunnable(target, 3).run();
        assertTrue(loader.deleteRunnables.isEmpty());
        ((ExecutorService) loader.workerExecutor).shutdown();
        assertTrue(((ExecutorService) loader.workerExecutor).awaitTermination(5, TimeUnit.SECONDS));
        assertFalse(launcher.model.itemsById.containsKey(deleted));
        assertTrue(launcher.model.itemsById.containsKey(kept));
    }

    @Test
    public void theRatingBarIsAsWideAsItsStars() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        CustomRatingBar bar = new CustomRatingBar(launcher, null);
        bar.setNumStars(3);
        // The limits are AT_MOST 1000 by 200. With three stars the width must be three bitmap
        // widths, so for example a 24 px star gives 72, well under the 1000 px cap.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(3 * bar.drawableHelper.bitmap.getWidth(), bar.getMeasuredWidth());
    }

    @Test
    public void returningToTheLauncherWaitsForItsResumeThenFadesTheAppOutAndSlidesTheHomeIn() {
        // The controller is kept so that the test can pause and later resume the same activity.
        org.robolectric.android.controller.ActivityController<ProjektLauncher> controller =
                Robolectric.buildActivity(ProjektLauncher.class).setup();
        ProjektLauncher launcher = controller.get();
        // The transition starts while the activity is paused, so it has to wait for the resume.
        controller.pause();
        View appWindow = new View(launcher);
        List<String> ended = new ArrayList<>();
        LauncherTransitionRunner runner = new LauncherTransitionRunner(launcher.appTransitionManager, launcher.mainHandler);
        // Starts the return transition with one component, the app window on this task. While the
        // activity is still paused, a second of idling ends nothing.
        ItemContainer.updateComponents(runner, () -> ended.add("ended"),
                new ComponentInfo[]{new ComponentInfo(appWindow, launcher.getTaskId(), 0)});
        idle();
        assertTrue(ended.isEmpty());

        controller.resume();
        // Right at resume the drag layer sits at minus workspaceTransY, the start of its slide in.
        assertEquals(-launcher.appTransitionManager.workspaceTransY, launcher.dragLayer.getTranslationY(), 0.01f);
        idle();
        // After the animation the end callback has run once, the app window is fully faded out,
        // and the drag layer is back at translation 0 with full alpha.
        assertEquals(List.of("ended"), ended);
        assertEquals(0f, appWindow.getAlpha(), 0f);
        assertEquals(0f, launcher.dragLayer.getTranslationY(), 0f);
        assertEquals(1f, launcher.dragLayer.getAlpha(), 0f);
    }

    @Test
    public void aPendingWidgetGetsItsHiddenViewFromTheWidgetHostOnce() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // A page with a 4 by 4 grid, which the host adds widget views to.
        ShortcutAndWidgetContainer page = new ShortcutAndWidgetContainer(launcher, null, 4, 4);
        WidgetPreviewHost host = new WidgetPreviewHost(launcher,
                new android.appwidget.AppWidgetHost(launcher, 1024), launcher.getDeviceProfile(), page);
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo();
        item.spanX = 2;
        // A span of 9 rows is more than the grid holds, so the layout below shows how it is
        // bounded.
        item.spanY = 9;
        View frame = new View(launcher);
        WidgetHolder holder = new WidgetHolder(host, item, frame);
        holder.widgetId = 42;
        WidgetLoadTask task = new WidgetLoadTask(holder, LauncherHost.fromProviderInfo(new android.appwidget.AppWidgetProviderInfo()));
        // The second run must not add the view again, so the page keeps a single child.
        task.run();
        task.run();
        assertEquals(1, page.getChildCount());
        // The host view is added invisible and carries the widget id 42 taken from the holder.
        assertEquals(View.INVISIBLE, item.hostView.getVisibility());
        assertEquals(42, item.hostView.getAppWidgetId());
        ShortcutAndWidgetContainer.LayoutParams lp = (ShortcutAndWidgetContainer.LayoutParams) item.hostView.getLayoutParams();
        // The span is the item's, held within the grid.
        assertEquals(2, lp.cellHSpan);
        assertEquals(launcher.getDeviceProfile().numRows, lp.cellVSpan);
        // The frame is tagged with the item it stands for.
        assertEquals(item, frame.getTag());
    }

    @Test
    public void theItemsWidgetsButtonOpensTheWidgetsSheetOnTheHomeScreen() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        ItemInfo item = new ItemInfo();
        View button = new View(launcher);
        new ItemSheetClickListener(launcher, item, 0).onClick(button);
        idle();
        com.android.launcher3.widget.WidgetsBottomSheet sheet = null;
        // Scans the drag layer's children for the sheet that the click added; if several match,
        // the last one is kept.
        for (int i = 0; i < launcher.dragLayer.getChildCount(); i++) {
            if (launcher.dragLayer.getChildAt(i) instanceof com.android.launcher3.widget.WidgetsBottomSheet) {
                sheet = (com.android.launcher3.widget.WidgetsBottomSheet) launcher.dragLayer.getChildAt(i);
            }
        }
        assertTrue(sheet.isOpen());
        assertEquals(item, sheet.mOriginalItemInfo);
        // Dismissing with animation and then idling lets the close finish, after which the sheet
        // is detached from the layer.
        sheet.dismissSheet(true);
        idle();
        assertNull(sheet.getParent());
    }

    @Test
    public void aClickInAWidgetLaunchesItsPendingIntentFromTheWidget() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        ItemView widget = new ItemView(launcher);
        View button = new View(launcher);
        widget.addView(button);
        launcher.dragLayer.addView(widget);
        Intent intent = new Intent().setClassName("com.example.mail", "com.example.mail.Main");
        // An immutable activity pending intent that targets the example component set on the
        // intent above.
        android.app.PendingIntent pending = android.app.PendingIntent.getActivity(launcher, 0, intent,
                android.app.PendingIntent.FLAG_IMMUTABLE);
        // onInteraction returns true when it has handled the click on the button inside the
        // widget.
        assertTrue(new LauncherPendingIntentHandler(launcher).onInteraction(button, pending,
                android.widget.RemoteViews.RemoteResponse.fromPendingIntent(pending)));
        // The start is recorded by the launcher or, through the pending intent, by the application.
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        if (started == null) {
            started = Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.example.mail.Main", started.getComponent().getClassName());
    }
}
