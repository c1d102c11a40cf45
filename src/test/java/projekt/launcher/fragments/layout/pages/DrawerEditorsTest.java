/*
 * These tests drive the drawer folder and tab editors by navigating there with LayoutPagesTest's
 * helpers and acting on their RecyclerView rows, dialogs and ItemTouchHelper callbacks. The tests
 * do not wait for a layout pass, so each list is measured and laid out at 480 by 800 by hand
 * before view holders are looked up. Stored folders and tabs are read back through AppListUtils
 * after every change. pickAlphaFor covers a row that opens an app picker page: alpha is ticked and
 * done returns to the editor.
 */
package projekt.launcher.fragments.layout.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.android.launcher3.AppListUtils;
import projekt.launcher.providers.DrawerFolderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.LayoutPagesTest;

/** The drawer's folder and tab editors and the overview menu editor, opened through the settings' navigation. */
@RunWith(RobolectricTestRunner.class)
public class DrawerEditorsTest {
    /**
     * The looper is drained first so that a dialog posted by the preceding click exists before the
     * shadow is asked for it.
     */
    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static final ComponentName alpha = new ComponentName("com.alpha", "com.alpha.Main");

    /**
     * Uses AppPickersTest.app so that alpha is the only launchable activity, and the picker's row
     * 0 is alpha.
     */
    private static void installAlpha() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(LauncherApps.class))
                .addActivity(Process.myUserHandle(), AppPickersTest.app(context, alpha));
    }

    /** Taps the row, ticks the one app in the picker that opens and presses done. */
    public static void pickAlphaFor(SettingsActivity activity, RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so an
        // unlaid list would fail the click with NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // page() drains the looper so the navigation to the picker commits, and returns the picker
        // as the primary fragment.
        Fragment picker = LayoutPagesTest.page(activity);
        ((ListView) picker.requireView().findViewById(R.id.app_list)).setItemChecked(0, true);
        picker.requireView().findViewById(R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewFolderNeedsANameAndIsStoredWithTheAppsPickedForIt() throws Exception {
        installAlpha();
        SettingsActivity activity = LayoutPagesTest.settings();
        DrawerFolderFragment page = LayoutPagesTest.open(activity, R.id.drawerFolderFragment);
        page.requireView().findViewById(R.id.create_button).performClick();
        AlertDialog dialog = latestDialog();
        // OK stays disabled while the name is empty and is enabled as soon as text is typed.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit)).setText("Work");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The named folder is stored as soon as OK is pressed, before any app is picked for it.
        List<DrawerFolderInfo> folders = AppListUtils.getDrawerFolders();
        assertEquals(1, folders.size());
        assertEquals("Work", folders.get(0).title);

        // Row 0 is the new folder; picking alpha stores it as that folder's first content.
        pickAlphaFor(activity, page.recyclerView, 0);
        folders = AppListUtils.getDrawerFolders();
        assertEquals(alpha, folders.get(0).contents.get(0).getTargetComponent());
        // the stored folders hold no icon bitmap
        assertFalse(App.getPrefs().prefs.getString("drawer_folders", "").contains("originalIcon"));
    }

    @Test
    public void aNewTabTakesTheAppsPickedForIt() throws Exception {
        installAlpha();
        SettingsActivity activity = LayoutPagesTest.settings();
        DrawerTabFragment page = LayoutPagesTest.open(activity, R.id.drawerTabFragment);
        // The existing tab count is the index the new tab takes.
        int before = page.getDataSource().getSize();
        page.requireView().findViewById(R.id.create_button).performClick();
        // The create button adds a tab straight away, without a naming dialog.
        assertEquals(before + 1, AppListUtils.getDrawerTabs().size());

        // The new tab's row is at index before, since it is appended after the existing tabs.
        pickAlphaFor(activity, page.binding.recyclerView, before);
        DrawerFolderInfo tab = AppListUtils.getDrawerTabs().get(before);
        assertEquals(1, tab.contents.size());
        assertEquals(alpha, tab.contents.get(0).getTargetComponent());

        // back from the picker, the rebuilt list follows a rename
        RecyclerView list = page.binding.recyclerView;
        // Returning from the picker rebuilt the list, so it is laid out again before the row is
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // A long press opens the rename dialog for that tab.
        list.findViewHolderForAdapterPosition(before).itemView.performLongClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Laying out again rebinds the row after the rename, so the title view shows the new name.
        list.layout(0, 0, 480, 800);
        assertEquals("Games", ((TextView) list.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFolderIsRenamedByALongPressAndRemovedByASwipe() {
        // The folder list is stored as JSON from getFilteredGson, in the same form the page reads.
        App.getPrefs().prefs.edit().putString("drawer_folders",
                AppListUtils.getFilteredGson().toJson(Collections.singletonList(new DrawerFolderInfo("Work")))).commit();
        DrawerFolderFragment page = LayoutPagesTest.open(LayoutPagesTest.settings(), R.id.drawerFolderFragment);
        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Games", AppListUtils.getDrawerFolders().get(0).title);

        // The ItemTouchHelper is item decoration 0, and its swipe callback is read from the
        // private mCallback field.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        swipe.getMovementFlags(list, list.findViewHolderForAdapterPosition(0));
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        // A swipe asks for confirmation, and only the positive button removes the folder.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppListUtils.getDrawerFolders().isEmpty());
    }

    @Test
    public void theFolderPageGivesEachTabWithoutAnIdOneOfItsOwn() {
        SettingsActivity activity = LayoutPagesTest.settings();
        List<DrawerFolderInfo> tabs = new ArrayList<>();
        // Ninety-nine tabs are saved without ids.
        for (int i = 0; i < 99; i++) {
            tabs.add(new DrawerFolderInfo("Tab " + i));
        }
        AppListUtils.saveDrawerTabs(tabs);
        // Opening the folder page gives each tab an id, so ninety-nine distinct ids are expected.
        LayoutPagesTest.open(activity, R.id.drawerFolderFragment);
        Set<Integer> ids = new HashSet<>();
        for (DrawerFolderInfo tab : AppListUtils.getDrawerTabs()) {
            ids.add(tab.tabId);
        }
        assertEquals(99, ids.size());
    }

    @Test
    public void tabsAreRenamedReorderedAndRemovedAndEachChangeIsStored() {
        AppListUtils.saveDrawerTabs(Arrays.asList(new DrawerFolderInfo("Work"), new DrawerFolderInfo("Play")));
        DrawerTabFragment page = LayoutPagesTest.open(LayoutPagesTest.settings(), R.id.drawerTabFragment);
        RecyclerView list = page.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = latestDialog();
        EditText name = dialog.findViewById(R.id.edit);
        // An empty name disables OK in the rename dialog.
        name.setText("");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Games", AppListUtils.getDrawerTabs().get(0).title);

        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // onMove swaps the first two tabs and stores the new order at once, with no dialog.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("Play", AppListUtils.getDrawerTabs().get(0).title);

        // The list is laid out again after the move, so row 0 is the moved tab.
        list.layout(0, 0, 480, 800);
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        ShadowLooper.idleMainLooper();
        // The tab page confirms removal with a MaterialDialog, not an AlertDialog, so its button
        // is reached through getActionButton.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<DrawerFolderInfo> tabs = AppListUtils.getDrawerTabs();
        // One tab is left, the renamed one, which shows that the rename, the move and the removal
        // were all stored.
        assertEquals(1, tabs.size());
        assertEquals("Games", tabs.get(0).title);
    }
}
