/*
 * Robolectric tests of ChooseIconActivity, which shows a grid of icons for one app, filters it
 * through a search view, and on a tap stores the chosen icon and finishes. The icons come either
 * from the icon pack named in icon_pack_package or from the apps named in default_apps_infos. The
 * item to change arrives through the static ChooseIconActivity.sourceItem, the rest through intent
 * extras. Each tap is checked by reading a custom entry back from a fresh IconCache under the
 * item's component and user.
 */
package projekt.launcher.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.launcher3.AppInfo;
import com.android.launcher3.ComponentKey;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.IconCache;
import com.android.launcher3.ShortcutInfo;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import projekt.launcher.App;
import projekt.launcher.IconPackManagerTest;
import projekt.launcher.R;
import projekt.launcher.views.EditBottomSheetTest;

@RunWith(RobolectricTestRunner.class)
public class ChooseIconActivityTest {
    @Test
    public void packIconsShowSearchNarrowsAndATapKeepsTheIcon() throws Exception {
        // The icon pack and the mail app come from helpers in the other test classes.
        IconPackManagerTest.installIconPack();
        EditBottomSheetTest.installMailApp();
        ShortcutInfo item = new ShortcutInfo();
        item.intent = new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
        // Only a weak reference is held; the local item keeps it reachable while the test runs.
        ChooseIconActivity.sourceItem = new WeakReference<>(item);
        Intent intent = new Intent(App.instance, ChooseIconActivity.class)
                .putExtra("app_package", "com.example.mail").putExtra("app_label", "Mail")
                .putExtra("icon_pack_package", IconPackManagerTest.PACK);
        ActivityController<ChooseIconActivity> controller = Robolectric.buildActivity(ChooseIconActivity.class, intent).setup();
        ChooseIconActivity activity = controller.get();
        // Pack icons load in the background. Polls up to 200 times with 20 ms sleeps until the
        // adapter exists, running the main looper each pass.
        for (int i = 0; i < 200 && activity.iconsAdapter == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        RecyclerView grid = activity.findViewById(projekt.launcher.R.id.icons_grid);
        // Exact 1080 by 1920 specs give the grid a full screen so its cells get views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(5, activity.iconsAdapter.getItemCount());
        SearchView search = activity.searchView;
        search.setIconified(false);
        // With submit false, the typed query filters the adapter straight away.
        search.setQuery("maps", false);
        assertEquals(2, activity.iconsAdapter.getItemCount());
        assertEquals(View.GONE, activity.notFoundContainer.getVisibility());
        // A query with no matches shows the not-found container.
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, activity.notFoundContainer.getVisibility());
        // Clearing the query restores the full list; the grid is laid out again so position 4 has
        // a view to click.
        search.setQuery("", false);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = grid.getLayoutManager().findViewByPosition(4);
        cell.performClick();
        // A new IconCache still finds the entry, so it does not rest on the activity's own cache
        // instance.
        IconCache.CacheEntry entry = new IconCache(App.instance).getCustomEntry(new ComponentKey(item.getTargetComponent(), item.user));
        assertNotNull(entry.icon);
        assertTrue(activity.isFinishing());
        // the launcher's apps, loaded again, show the picked icon
        AppInfo shown = LauncherInstanceHolder.getInstance().model.allApps.get(0);
        assertEquals(item.getTargetComponent(), shown.componentName);
        // sameAs compares the two bitmaps' size and pixels.
        assertTrue(entry.icon.sameAs(shown.iconBitmap));
    }

    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    @Test
    public void withoutAPackTheAppsOwnIconsShowAndTheSearchHidesTheTitleUntilClosed() {
        // Two packages, each with a label and a plain green application icon.
        for (String[] app : new String[][]{{"com.example.mail", "Letters"}, {"com.example.maps", "Atlas"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(App.instance.getPackageManager()).installPackage(info);
            shadowOf(App.instance.getPackageManager()).setApplicationIcon(app[0], new ColorDrawable(Color.GREEN));
        }
        ShortcutInfo item = new ShortcutInfo();
        item.intent = new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
        ChooseIconActivity.sourceItem = new WeakReference<>(item);
        Intent intent = new Intent(App.instance, ChooseIconActivity.class)
                .putExtra("app_package", "com.example.mail").putExtra("app_label", "Letters")
                .putExtra("default_apps_infos", new ArrayList<>(List.of("com.example.mail", "com.example.maps")));
        ChooseIconActivity activity = Robolectric.buildActivity(ChooseIconActivity.class, intent).setup().get();
        // No polling here: without a pack the adapter is ready once setup returns.
        assertEquals(3, activity.iconsAdapter.getItemCount());

        View title = activity.getSupportActionBar().getCustomView().findViewById(R.id.title_container);
        // Opening the search hides the title container in the action bar's custom view.
        activity.searchView.setIconified(false);
        assertEquals(View.GONE, title.getVisibility());
        // the apps are found by their label
        activity.searchView.setQuery("atlas", false);
        assertEquals(2, activity.iconsAdapter.getItemCount());
        activity.searchView.setQuery("", false);
        // The query is cleared before the search closes, so the grid is back to its full list and
        // the title shows again.
        activity.searchView.setIconified(true);
        assertEquals(View.VISIBLE, title.getVisibility());

        RecyclerView grid = activity.iconsGrid;
        layOut(grid);
        // The grid is laid out first so position 1 has a view; the tap stores the icon for the
        // mail component.
        grid.getLayoutManager().findViewByPosition(1).performClick();
        IconCache.CacheEntry entry = new IconCache(App.instance).getCustomEntry(new ComponentKey(item.getTargetComponent(), item.user));
        assertNotNull(entry.icon);
        assertTrue(activity.isFinishing());
    }
}
