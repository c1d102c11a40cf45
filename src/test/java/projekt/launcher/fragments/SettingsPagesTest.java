/*
 * A Robolectric test that hosts the settings home page alone in a plain fragment activity. It
 * checks the click listeners of its entries, the hidden entry and how its list applies system bar
 * insets. Insets of 1, 2, 3 and 4 are left, top, right and bottom. The list takes 1, 3 and 4 as
 * padding on the left, right and bottom and 0 at the top, and the full insets are also kept in the
 * static field BasePreferenceFragment.systemBarInsets.
 */
package projekt.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    @Test
    public void theHomePageListsItsEntriesAndPadsItsListByTheSystemBarsOnItsSides() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow builds the preference screen synchronously, so findPreference works straight
        // after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        assertNotNull(home.findPreference("home_integrations").getOnPreferenceClickListener());
        Preference hidden = home.findPreference("home_hidden");
        assertFalse(hidden.isVisible());
        // the hidden option reads its setting and changes nothing
        assertFalse(hidden.getOnPreferenceClickListener().onPreferenceClick(hidden));

        RecyclerView list = home.getListView();
        // The insets are sent straight to the list view, which is the view whose padding the
        // following assertions read.
        ViewCompat.dispatchApplyWindowInsets(list, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        // a page pads left, right and bottom by default; the action bar covers the top
        assertEquals(1, list.getPaddingLeft());
        assertEquals(0, list.getPaddingTop());
        assertEquals(3, list.getPaddingRight());
        assertEquals(4, list.getPaddingBottom());
        assertEquals(Insets.of(1, 2, 3, 4), BasePreferenceFragment.systemBarInsets);
    }
}
