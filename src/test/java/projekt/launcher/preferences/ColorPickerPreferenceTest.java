/*
 * Exercises ColorPickerPreference in two places: on the colours page reached through the settings
 * navigation, and on a ColorFragment hosted directly in a bare FragmentActivity. open() clicks a
 * picker and returns the dialog it shows. The tests then pick a preset cell or type a hex code,
 * press the positive, negative or neutral button, and compare the int stored in App.getPrefs with
 * the summary text.
 */
package projekt.launcher.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.ColorChooserViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.theming.ColorFragment;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerPreferenceTest {
    /**
     * Idling lets the click's dialog appear. The latest dialog is returned, so this assumes the
     * click opened one.
     */
    private static Dialog open(ColorPickerPreference picker) {
        picker.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a new activity and page on every call. A second call therefore reads its summary from
     * stored preferences, not from a preference object the test already changed.
     */
    private static ColorPickerPreference accentPicker() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColorFragment page = new ColorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.findPreference("pref_launcher_accent_color");
    }

    @Test
    public void theColorsPageShowsADockPickerWithItsSwitchAndStoresAPresetColour() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's start page is attached only after this idle, so the home_colors lookup
        // needs it first.
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment())
                .findPreference("home_colors").performClick();
        ShadowLooper.idleMainLooper();
        ColorFragment page = (ColorFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertFalse(settings.isDestroyed());

        // the dock colour shows only while its switch is on
        assertNull(page.findPreference("pref_dock_background_color"));
        ((SwitchPreference) page.findPreference("pref_dock_background_color_toggle")).performClick();
        ColorPickerPreference dock = page.findPreference("pref_dock_background_color");
        // The fragment's own accessor returns the very object found by key, so both refer to the
        // picker shown once the switch is on.
        assertSame(page.getDockBackgroundColor(), dock);
        assertEquals(settings.getString(R.string.summary_default), dock.getSummary().toString());

        Dialog dialog = open(dock);
        RecyclerView grid = dialog.findViewById(R.id.colorPresetGrid);
        // A RecyclerView creates its child cells only during layout, so without measure and layout
        // getChildAt(1) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 480);
        // The positive button stays disabled until a colour is chosen.
        assertFalse(dialog.findViewById(R.id.md_button_positive).isEnabled());
        grid.getChildAt(1).performClick();
        dialog.findViewById(R.id.md_button_positive).performClick();
        // The second cell is expected to hold entry 1 of launcher_accent_colors, which is what
        // gets stored.
        int preset = settings.getResources().getIntArray(R.array.launcher_accent_colors)[1];
        assertEquals(preset, App.getPrefs().getInt("pref_dock_background_color", 0));
        // The summary is "#" plus the upper-case hex of the stored int. For example, 0xFF2196F3
        // gives "#FF2196F3", since toHexString writes all eight digits when the alpha bits are
        // set.
        assertEquals("#" + Integer.toHexString(preset).toUpperCase(), dock.getSummary().toString());

        ((SwitchPreference) page.findPreference("pref_dock_background_color_toggle")).performClick();
        // Switching the toggle off removes the dock picker from the page again.
        assertNull(page.findPreference("pref_dock_background_color"));
    }

    @Test
    public void aTypedHexIsStoredAnInvalidOneIsIgnoredAndResetRemovesTheKey() {
        ColorPickerPreference accent = accentPicker();
        Dialog dialog = open(accent);
        ((ViewPager) dialog.findViewById(R.id.colorChooserPager)).setCurrentItem(1);
        // The hex field lives on page 1 of the chooser pager, which the previous step selects.
        EditText hex = dialog.findViewById(R.id.hexValueView);
        // a code that is no colour leaves the sliders as they were
        hex.setText("12ZZ56");
        // "12ZZ56" is not hex, so the colour stays at its starting value of opaque black,
        // 0xFF000000.
        assertEquals(0xFF000000, new ColorChooserViews(dialog).getColor());
        // With eight digits the first pair is alpha: 80 alpha, 12 red, 34 green, 56 blue, which is
        // 0x80123456.
        hex.setText("80123456");
        assertEquals(0x80123456, new ColorChooserViews(dialog).getColor());
        dialog.findViewById(R.id.md_button_positive).performClick();
        assertEquals(0x80123456, App.getPrefs().getInt("pref_launcher_accent_color", 0));
        assertEquals("#80123456", accent.getSummary().toString());

        // Cancel keeps the colour; Reset removes the key and the summary falls back
        open(accent).findViewById(R.id.md_button_negative).performClick();
        // Cancel leaves the stored value as it was.
        assertEquals(0x80123456, App.getPrefs().getInt("pref_launcher_accent_color", 0));
        // The neutral Reset button removes the key entirely rather than writing a default.
        open(accent).findViewById(R.id.md_button_neutral).performClick();
        assertFalse(App.getPrefs().contains("pref_launcher_accent_color"));
        assertEquals(accent.getContext().getString(R.string.summary_default), accent.getSummary().toString());

        // a stored white is still white when the page opens again
        dialog = open(accent);
        ((ViewPager) dialog.findViewById(R.id.colorChooserPager)).setCurrentItem(1);
        ((EditText) dialog.findViewById(R.id.hexValueView)).setText("FFFFFFFF");
        dialog.findViewById(R.id.md_button_positive).performClick();
        // White is the int -1. A freshly built page still shows it as "#FFFFFFFF", so the stored
        // negative value is read back and formatted in full.
        assertEquals("#FFFFFFFF", accentPicker().getSummary().toString());
    }
}
