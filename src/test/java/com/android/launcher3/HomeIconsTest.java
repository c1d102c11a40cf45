package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.android.launcher3.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Start;

/** A desktop icon by touch: its rename in the edit sheet, its delete's snackbar and its notification dot. */
@RunWith(RobolectricTestRunner.class)
public class HomeIconsTest {
    private static ProjektLauncher startWithMailOnTheDesktop() {
        Start.storeFavorite(Start.installApp("com.example.mail", "Mail"), "Mail", ItemInfo.CONTAINER_DESKTOP, 1, 1);
        return Robolectric.buildActivity(ProjektLauncher.class).setup().get();
    }

    private static BubbleTextView mail(ProjektLauncher launcher) {
        return (BubbleTextView) launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(0);
    }

    /** The view's top left corner in the drag layer's coordinates. */
    private static int[] at(ProjektLauncher launcher, View view) {
        int[] at = new int[2];
        int[] layer = new int[2];
        view.getLocationInWindow(at);
        launcher.dragLayer.getLocationInWindow(layer);
        return new int[]{at[0] - layer[0], at[1] - layer[1]};
    }

    private static void touch(ProjektLauncher launcher, int action, View view) {
        int[] at = at(launcher, view);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        launcher.dragLayer.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void longPress(ProjektLauncher launcher, View view) {
        touch(launcher, MotionEvent.ACTION_DOWN, view);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    private static String storedTitles(ProjektLauncher launcher) {
        StringBuilder titles = new StringBuilder();
        try (Cursor c = launcher.getContentResolver().query(LauncherContentUris.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) titles.append(c.getString(c.getColumnIndexOrThrow("title")));
        }
        return titles.toString();
    }

    /** Opens the icon's edit sheet by a long press and its menu's edit entry. */
    private static View editSheet(ProjektLauncher launcher) {
        longPress(launcher, mail(launcher));
        touch(launcher, MotionEvent.ACTION_UP, mail(launcher));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        ShadowLooper.idleMainLooper();
        return AbstractSnackbar.getOpenSheet(launcher);
    }

    @Test
    public void aNameTypedInTheEditSheetShowsOnTheIconAndAfterARestartAndItsResetGivesTheAppsLabel() {
        ProjektLauncher launcher = startWithMailOnTheDesktop();
        ((EditText) editSheet(launcher).findViewById(R.id.title)).setText("Post");
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Post", mail(launcher).getText().toString());
        assertEquals("Post", storedTitles(launcher));
        launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertEquals("Post", mail(launcher).getText().toString());

        View sheet = editSheet(launcher);
        sheet.findViewById(R.id.reset).performClick();
        String own = ((EditText) sheet.findViewById(R.id.title)).getText().toString(); // the app's label
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(own, mail(Robolectric.buildActivity(ProjektLauncher.class).setup().get()).getText().toString());
    }

    @Test
    public void theDeleteSnackbarGoesByItselfAndTheDeleteIsWritten() throws Exception {
        ProjektLauncher launcher = startWithMailOnTheDesktop();
        longPress(launcher, mail(launcher));
        View delete = launcher.findViewById(R.id.delete_target);
        touch(launcher, MotionEvent.ACTION_MOVE, delete);
        touch(launcher, MotionEvent.ACTION_UP, delete);
        ShadowLooper.idleMainLooper();
        assertEquals(SnackbarView.class, AbstractSnackbar.getActive(launcher).getClass());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(AbstractSnackbar.getActive(launcher));
        ((ExecutorService) launcher.folderLoader.executor).shutdown();
        ((ExecutorService) launcher.folderLoader.executor).awaitTermination(5, TimeUnit.SECONDS);
        assertEquals("", storedTitles(launcher));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDesktopIconOfAnAppWithANotificationShowsItsDot() {
        ProjektLauncher launcher = startWithMailOnTheDesktop();
        StatusBarNotification posted = new StatusBarNotification("com.example.mail", "com.example.mail", 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0);
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onNotificationPosted(posted);
        ShadowLooper.idleMainLooper();
        BubbleTextView icon = mail(launcher);
        View root = launcher.dragLayer;
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        listener.onNotificationRemoved(posted);
        float radius = icon.iconSize * 0.12f;
        int[] at = at(launcher, icon);
        assertEquals(BubbleTextView.NOTIFICATION_DOT_COLOR, window.getPixel(
                (int) (at[0] + (icon.getWidth() + icon.iconSize) / 2f - radius), (int) (at[1] + icon.getPaddingTop() + radius)));
    }
}
