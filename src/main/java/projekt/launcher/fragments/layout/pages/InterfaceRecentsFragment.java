/*
 * Builds the recents settings screen from an XML resource, loads the saved blur strength into its
 * slider and turns the overview blur switch off (disabled) whenever LauncherCompatHelper reports a
 * wallpaper. onCreatePreferences wires the switch to a LauncherSettingsListener and lists the
 * strength slider only while the switch is enabled and checked. onResume re-checks the wallpaper
 * state each time the screen comes back.
 */
package projekt.launcher.fragments.layout.pages;

import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherCompatHelper;
import com.android.launcher3.LauncherSettingsListener;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.SeekBarPreference;

public class InterfaceRecentsFragment extends BasePreferenceFragment {

    public static final int STABLE_FLAGS = 0;

    public PreferenceCategory mRecentTasksCategory;
    public SeekBarPreference mOverviewBlurStrength;
    public SwitchPreference mOverviewBlur;

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.interface_recents_prefs);

        mRecentTasksCategory = (PreferenceCategory) findPreference("pc_recent_tasks");

        mOverviewBlurStrength = (SeekBarPreference) findPreference("pref_enable_overview_blur_strength");
        // If nothing has been saved yet, the slider value falls back to 50.
        mOverviewBlurStrength.setValue(App.getPreferences().getInt("pref_enable_overview_blur_strength", 50), true);

        mOverviewBlur = (SwitchPreference) findPreference("pref_enable_overview_blur");
        // This has to run before the visibility check below, because that check reads isEnabled.
        mOverviewBlur.setEnabled(!LauncherCompatHelper.hasWallpaper(requireContext()));
        mOverviewBlur.setOnPreferenceChangeListener(new LauncherSettingsListener(this, 18));
        // The blur strength slider is only listed while overview blur is on
        if (mOverviewBlur.isEnabled() && mOverviewBlur.isChecked()) {
            mRecentTasksCategory.addPreference(mOverviewBlurStrength);
        } else {
            mRecentTasksCategory.removePreference(mOverviewBlurStrength);
        }
        // Without storage permission the switch is forced unchecked, after the slider's visibility
        // has been decided.
        if (!LauncherCompatHelper.hasStoragePermission(requireContext())) {
            mOverviewBlur.setChecked(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The wallpaper can change while the screen is in the background, so the switch's enabled
        // state is refreshed on each resume. Only the enabled state is refreshed here.
        mOverviewBlur.setEnabled(!LauncherCompatHelper.hasWallpaper(requireContext()));
    }
}
