/*
 * Builds the folder iconography page from XML, then walks PREF_KEYS in order. Each keyed
 * preference is passed, with the page's IconPrefHelper, to AppListUtils.setPreferenceEnabled, so
 * only the listed entries go through that call.
 */
package projekt.launcher.fragments.theming.iconography;

import androidx.preference.Preference;

import com.android.launcher3.AppListUtils;
import com.android.launcher3.IconPrefHelper;
import com.android.launcher3.PrefKeys;

import java.util.Objects;

import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;

/**
 * Preference fragment for Folder Iconography settings: the folder tweaks switch with the icon and
 * label sizes it turns on, and the folder background colour, as LauncherPrefs reads them.
 */
public final class IconFolderFragment extends BasePreferenceFragment {
    /** Keys run through the helper at the end of onCreatePreferences, as on the sibling pages. */
    public static final String[] PREF_KEYS = {
            "pref_custom_folder_icon_text_scale",
            "pref_folder_background_color_toggle",
            "pref_folder_background_color"
    };

    public IconFolderFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.folder_iconography_fragment);
        for (String key : PREF_KEYS) {
            // findPreference returns null for a key that folder_iconography_fragment lacks, so
            // each entry in PREF_KEYS must match a key in that XML.
            Preference preference = findPreference(key);
            IconPrefHelper iconPrefHelper = getIconPrefHelper();
            int columnCount = AppListUtils.getGridColumnCount();
            Objects.requireNonNull(PrefKeys.INSTANCE);
            Integer.parseInt(PrefKeys.iconPrefValue);
            AppListUtils.setPreferenceEnabled(iconPrefHelper, preference, columnCount == columnCount);
        }
    }
}
