package projekt.launcher.fragments.theming;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;
import projekt.launcher.IconPackManagerTest;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class IconographyFragmentTest {
    @Test
    public void theIconPackEntryListsTheInstalledPacksAndKeepsThePickedOne() {
        IconPackManagerTest.installIconPack();
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(R.id.iconographyFragment);
        ShadowLooper.idleMainLooper();
        IconographyFragment page = (IconographyFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        Preference entry = page.findPreference("iconpack");
        assertEquals(activity.getString(R.string.icon_pack_default), String.valueOf(entry.getSummary()));

        entry.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter packs = dialog.getListView().getAdapter();
        assertEquals(2, packs.getCount());
        assertEquals(IconPackManagerTest.PACK, packs.getItem(1));

        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(IconPackManagerTest.PACK, App.getPrefs().getIconPack());
        assertEquals("Squares", String.valueOf(entry.getSummary()));
    }
}
