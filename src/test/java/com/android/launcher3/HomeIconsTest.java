/*
 * Drives a desktop icon by simulated touch under Robolectric and checks three results: a title
 * typed in its edit sheet, the snackbar and the stored delete after a drop on the delete target,
 * and the notification dot drawn on it. Each test starts from
 * HomeItemsTest.startWithMailOnTheDesktop, which stores one Mail favourite before the launcher
 * loads. The tests reuse HomeItemsTest's touch, centre and longPress helpers, which send events to
 * the drag layer in its own coordinates. Results are read from the views and from the content
 * provider's stored rows.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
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
    /**
     * The only stored desktop item is Mail, so the first child of page 0 is its icon; the lookup
     * is repeated after each restart because a rebuilt launcher has new views.
     */
    private static BubbleTextView mail(ProjektLauncher launcher) {
        return (BubbleTextView) launcher.workspace.getCellLayout(0).getShortcutsAndWidgets().getChildAt(0);
    }

    /** Sends a touch at the view's centre. */
    private static void touch(ProjektLauncher launcher, int action, View view) {
        float[] c = HomeItemsTest.centre(launcher, view);
        HomeItemsTest.touch(launcher, action, c[0], c[1]);
    }

    /**
     * Joins the title column of every stored row, so with the single Mail row it equals that
     * title, and an empty result means no row is left.
     */
    private static String storedTitles(ProjektLauncher launcher) {
        StringBuilder titles = new StringBuilder();
        try (Cursor c = launcher.getContentResolver().query(LauncherContentUris.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) titles.append(c.getString(c.getColumnIndexOrThrow("title")));
        }
        return titles.toString();
    }

    /** Opens the icon's edit sheet by a long press and its menu's edit entry. */
    private static View editSheet(ProjektLauncher launcher) {
        HomeItemsTest.longPress(launcher, mail(launcher));
        touch(launcher, MotionEvent.ACTION_UP, mail(launcher));
        // Lifting in place after the long press leaves the item's popup menu open; identifier 2 is
        // the entry that HomeItemsTest's sheet loop maps to EditBottomSheet.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        // The sheet is added through the main looper, so it must be idled before the open sheet
        // can be looked up.
        ShadowLooper.idleMainLooper();
        return AbstractSnackbar.getOpenSheet(launcher);
    }

    @Test
    public void aNameTypedInTheEditSheetShowsOnTheIconAndAfterARestartAndItsResetGivesTheAppsLabel() {
        ProjektLauncher launcher = HomeItemsTest.startWithMailOnTheDesktop();
        ((EditText) editSheet(launcher).findViewById(R.id.title)).setText("Post");
        // The title is checked only after Back closes the sheet and one second of looper time lets
        // the change reach the icon and the stored row.
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Post", mail(launcher).getText().toString());
        assertEquals("Post", storedTitles(launcher));
        // A new activity loads its items from the stored rows, so the title here shows that it
        // survives a restart.
        launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertEquals("Post", mail(launcher).getText().toString());

        View sheet = editSheet(launcher);
        sheet.findViewById(R.id.reset).performClick();
        // Reset has just written the app's own label into the field, which is read before Back
        // closes the sheet.
        String own = ((EditText) sheet.findViewById(R.id.title)).getText().toString(); // the app's label
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(own, mail(Robolectric.buildActivity(ProjektLauncher.class).setup().get()).getText().toString());
    }

    @Test
    public void theDeleteSnackbarGoesByItselfAndTheDeleteIsWritten() throws Exception {
        ProjektLauncher launcher = HomeItemsTest.startWithMailOnTheDesktop();
        HomeItemsTest.longPress(launcher, mail(launcher));
        View delete = launcher.findViewById(R.id.delete_target);
        touch(launcher, MotionEvent.ACTION_MOVE, delete);
        touch(launcher, MotionEvent.ACTION_UP, delete);
        ShadowLooper.idleMainLooper();
        // The drop on the delete target shows a SnackbarView, and the next idle of six seconds
        // must dismiss it without any touch.
        assertEquals(SnackbarView.class, AbstractSnackbar.getActive(launcher).getClass());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(AbstractSnackbar.getActive(launcher));
        ((ExecutorService) launcher.folderLoader.executor).shutdown();
        ((ExecutorService) launcher.folderLoader.executor).awaitTermination(5, TimeUnit.SECONDS);
        // The executor is shut down and awaited first so every task queued on it has finished; an
        // empty title string then means the Mail row was deleted.
        assertEquals("", storedTitles(launcher));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDesktopIconOfAnAppWithANotificationShowsItsDot() {
        ProjektLauncher launcher = HomeItemsTest.startWithMailOnTheDesktop();
        // Posted for the same package as the stored favourite, so the dot should land on its
        // desktop icon.
        StatusBarNotification posted = new StatusBarNotification("com.example.mail", "com.example.mail", 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0);
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onNotificationPosted(posted);
        ShadowLooper.idleMainLooper();
        BubbleTextView icon = mail(launcher);
        View root = launcher.dragLayer;
        // The whole drag layer is drawn into a bitmap, so the icon is checked as it appears in
        // place, at its cell's size.
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        // Removing the notification after drawing leaves the captured pixels unchanged and keeps
        // the listener's state from reaching later tests.
        listener.onNotificationRemoved(posted);
        float radius = icon.iconSize * 0.12f;
        float[] c = HomeItemsTest.centre(launcher, icon);
        int drawn = icon.iconDrawable.getBounds().width(); // a low cell draws the icon smaller
        // Probe point: x is the icon's centre plus half the drawn width less the radius, y is the
        // view's top plus its top padding plus the radius; e.g. centre (200, 300), drawn width 80,
        // height 120, padding 10 and radius 12 give (228, 262).
        assertEquals(BubbleTextView.NOTIFICATION_DOT_COLOR, window.getPixel(
                (int) (c[0] + drawn / 2f - radius), (int) (c[1] - icon.getHeight() / 2f + icon.getPaddingTop() + radius)));
    }
}
