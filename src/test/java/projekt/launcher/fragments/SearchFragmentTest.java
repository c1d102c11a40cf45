/*
 * Robolectric tests for the settings search page. The action bar's search button navigates to the
 * search destination, and text put into its search view filters an index of preferences gathered
 * from the settings pages. Each result row shows a preference title and the name of its page, and
 * a click on the row navigates to that page. Back returns to a new search fragment, so the tests
 * fetch it again from the navigation host after each round trip. A last test checks that indexing
 * a fragment that is not a settings destination throws.
 */
package projekt.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.DispatchRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Looked up on every call, so it always reflects the destination current at that moment.
     */
    private static NavController nav(SettingsActivity a) {
        return ((NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    private static View toolbar(SettingsActivity a, int id) {
        return a.getSupportActionBar().getCustomView().findViewById(id);
    }

    /**
     * The assertion fails early if the click did not land on the search destination, before the
     * primary fragment is cast to SearchFragment.
     */
    private static SearchFragment openSearch(SettingsActivity a) {
        toolbar(a, R.id.search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.searchFragment, nav(a).getCurrentDestination().getId());
        return (SearchFragment) ((NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The list is measured at exactly 480 by 800 and laid out so that it binds its rows. position
     * indexes the attached children, so only rows that fit in that area can be fetched.
     */
    private static View row(SearchFragment page, int position) {
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void typedTextFindsPreferencesWhoseRowOpensTheirPageAndCloseLeavesSearch() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = controller.get();
        SearchFragment page = openSearch(a);
        // While search is shown, the toolbar hides the search button and shows the save button.
        assertEquals(View.GONE, toolbar(a, R.id.search).getVisibility());
        assertEquals(View.VISIBLE, toolbar(a, R.id.save).getVisibility());
        // the results keep clear of the system bars on every side
        ViewCompat.dispatchApplyWindowInsets(page.recyclerView, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        // Insets.of(1, 2, 3, 4) gives left, top, right and bottom, and the results list takes the
        // top inset of 2 as well as the bottom inset of 4.
        assertEquals(2, page.recyclerView.getPaddingTop());
        assertEquals(4, page.recyclerView.getPaddingBottom());

        // setQuery with false sets the text without submitting it. Matching ignores case:
        // "COLUMNS" here and "columns" later both give two results.
        page.searchView.setQuery("COLUMNS", false);
        assertEquals(2, page.adapter.getItemCount());
        View first = row(page, 0);
        assertEquals("Columns", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // A row's summary names the page its preference belongs to, here the grids subcategory.
        assertEquals(a.getString(R.string.home_category_layout_subcategory_grids),
                ((TextView) first.findViewById(R.id.summary)).getText().toString());
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.gridFragment, nav(a).getCurrentDestination().getId());
        toolbar(a, R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        // Back brings a new search fragment instance, so the old reference is replaced before the
        // next query.
        page = (SearchFragment) ((NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();

        page.searchView.setQuery("nothing like this", false);
        // A query with no match hides the list, shows the not-found view and puts the query text
        // into its message.
        assertEquals(View.VISIBLE, page.notFoundContainer.getVisibility());
        assertEquals(View.GONE, page.recyclerView.getVisibility());
        assertEquals(a.getString(R.string.pref_search_not_found, "nothing like this"),
                ((TextView) page.notFoundContainer.findViewById(R.id.search_not_found)).getText().toString());

        // with no text left, the close icon leaves search for the page it came from
        page.searchView.setQuery("", false);
        // The close button is pressed only after the query has been emptied.
        page.searchView.findViewById(R.id.search_close_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.homeFragment, nav(a).getCurrentDestination().getId());
        assertEquals(View.VISIBLE, toolbar(a, R.id.search).getVisibility());

        // settings opened again index their pages again
        controller.pause().stop().destroy();
        // A new settings activity indexes its pages again. A count of 2 shows that the index is
        // neither empty nor doubled by the earlier run.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        page = openSearch(again);
        page.searchView.setQuery("columns", false);
        assertEquals(2, page.adapter.getItemCount());
    }

    @Test
    public void searchFindsTheSettingsOfTheDesktopSearchBarAndAtAGlancePages() {
        System.setProperty("EncodedStrings.-8904057377312", "http://127.0.0.1:9/");
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SearchFragment page = openSearch(a);
        // titles and pages are parallel arrays: each full title must match exactly one row, and
        // that row must open the page at the same index, for example "Show the weather" to
        // R.id.smartspace.
        String[] titles = {"Dim the wallpaper", "Coloured search icon", "Show the weather"};
        int[] pages = {R.id.interfaceDesktopFragment, R.id.qsb, R.id.smartspace};
        for (int i = 0; i < titles.length; i++) {
            page.searchView.setQuery(titles[i], false);
            assertEquals(1, page.adapter.getItemCount());
            row(page, 0).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], nav(a).getCurrentDestination().getId());
            toolbar(a, R.id.back).performClick();
            ShadowLooper.idleMainLooper();
            // Back from the opened page gives a new search fragment, which is fetched before the
            // next query.
            page = (SearchFragment) ((NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                    .getChildFragmentManager().getPrimaryNavigationFragment();
        }
    }

    /** A page outside the settings' destinations has no page to open, and indexing it fails. */
    public static class UnknownPage extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(android.os.Bundle state, String rootKey) {
            // The fragment loads the home page's own preferences, so it differs from a real page
            // only in not being a destination of the settings graph.
            addPreferencesFromResource(R.xml.home_preferences);
        }
    }

    @Test
    public void indexingAPageThatIsNoSettingsDestinationFails() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Fragment unknown = new UnknownPage();
        // commitNow attaches the fragment at once, with no container, so it is part of the
        // activity before the indexing runs.
        a.getSupportFragmentManager().beginTransaction().add(unknown, "unknown").commitNow();
        // The runnable is built from the activity, the unknown fragment and 7, and it runs
        // directly on the test thread, where it must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DispatchRunnable(a, unknown, 7).run());
    }
}
