/*
 * Builds the desktop settings screen from an XML resource and wires up its controls: a click
 * handler on the overview-customization entry, a wallpaper-zoom switch enabled only when the
 * dynamic UI override is active, and a wallpaper dimmer switch with a strength slider. When
 * AppListUtils.isAtLeastQ holds, the dimmer controls are filled from stored preferences and given
 * change listeners. Otherwise both dimmer controls are disabled.
 */
package projekt.launcher.fragments.layout.pages;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.AppListUtils;
import com.android.launcher3.SettingsCallbacks;
import com.android.launcher3.GridDefaults;
import androidx.fragment.app.FragmentActivity;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.MultiModeCallbacks;
import com.android.launcher3.compatuioverrides.dynamicui.DynamicUiOverrides;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.SeekBarPreference;

public final class InterfaceDesktopFragment extends BasePreferenceFragment {
    public static final int defaultIndex = 0;

    public InterfaceDesktopFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.interface_desktop_prefs);
        // These keys must exist in interface_desktop_prefs with matching types, because the
        // results are cast and used directly.
        Preference overviewCustomization = findPreference("pages_overview_customization");
        Preference dimmerToggle = findPreference("wallpaper_dimmer_toggle");
        SwitchPreference switchPreference = (SwitchPreference) dimmerToggle;
        Preference dimmerStrength = findPreference("wallpaper_dimmer_strength");
        SeekBarPreference seekBarPreference = (SeekBarPreference) dimmerStrength;
        overviewCustomization.setOnPreferenceClickListener(new SettingsCallbacks(this, 8));
        Preference wallpaperZoom = findPreference("wallpaper_zoom");
        Preference wallpaperZoomSwitch = (SwitchPreference) wallpaperZoom;
        // The zoom switch can only be changed when the dynamic UI override reports itself enabled
        // for this context.
        boolean isEnabled = DynamicUiOverrides.forContext(requireContext()).isEnabled();
        wallpaperZoomSwitch.setEnabled(isEnabled);
        wallpaperZoomSwitch.setEnabled(isEnabled);
        FragmentActivity activity = requireActivity();
        int columnCount = AppListUtils.getGridColumnCount();
        // Parsed value is not used further
        Integer.parseInt(GridDefaults.DEFAULT_COLUMNS);
        int unusedShift = 2 << 0;
        AppListUtils.setPreferenceEnabled(activity, switchPreference, columnCount == columnCount);
        if (AppListUtils.isAtLeastQ) {
            App.Companion appCompanion = App.Companion;
            // The switch shows the stored value, false if it was never saved.
            switchPreference.setChecked(appCompanion.getPrefs().prefs.getBoolean("wallpaper_dimmer_toggle", false));
            // The switch's listener is built with the slider, tying the two controls together.
            switchPreference.setOnPreferenceChangeListener(new LauncherSettingsListener(seekBarPreference, 16));
            // The slider's initial enabled state follows the switch's stored value.
            seekBarPreference.setEnabled(switchPreference.isChecked());
            // Stored strength is a fraction, but the slider shows 100 minus its percentage: the
            // default 0.2 becomes 100 - 20 = 80.
            seekBarPreference.setValue(100 - ((int) (appCompanion.getPrefs().prefs.getFloat("wallpaper_dimmer_strength", 0.2f) * 100)), true);
            seekBarPreference.setOnPreferenceChangeListener(MultiModeCallbacks.WALLPAPER_DIMMER);
            // Returning here keeps the disabling below from running on this path.
            return;
        }
        // Without isAtLeastQ, neither dimmer control is loaded from preferences, and both stay
        // disabled.
        switchPreference.setEnabled(false);
        seekBarPreference.setEnabled(false);
    }
}
