/*
 * Builds the integrations page from XML and connects its entries. The Sesame switch gets a change
 * listener, and the Sesame settings entry, the store entry and the feed switch get listeners from
 * shared classes built with this fragment and a number. sesameSettings is a public field, so code
 * holding the fragment can enable or disable that entry later.
 */
package projekt.launcher.fragments.advanced;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.PreferenceActionDispatcher;
import com.android.launcher3.SettingsCallbacks;
import com.android.launcher3.SettingsClickHandler;

import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;

/**
 * The integrations page: Sesame search on or off, its settings and its store page, and the Google
 * feed page, which needs the companion app.
 */
public final class IntegrationsFragment extends BasePreferenceFragment {

    /** Read by this page's listeners before they act; reading it only loads the class. */
    public static int classInitTrigger;

    /** The Sesame settings entry, enabled only while the Sesame integration is on. */
    public Preference sesameSettings;

    public IntegrationsFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.integrations_preferences);

        // findPreference returns null for a key missing from the XML, and the next lines would
        // then throw.
        SwitchPreference sesame = findPreference("pref_enable_sesame_search");
        sesameSettings = findPreference("pref_sesame_settings");
        // Sets the starting enabled state from the switch's stored value; later changes come only
        // from code that uses the public field.
        sesameSettings.setEnabled(sesame.isChecked());
        sesame.setOnPreferenceChangeListener(new SettingsClickHandler(this, 7));
        sesameSettings.setOnPreferenceClickListener(new SettingsCallbacks(this, 3));
        findPreference("pref_get_sesame").setOnPreferenceClickListener(new PreferenceActionDispatcher(this, 10));
        findPreference("pref_enable_minus_one").setOnPreferenceChangeListener(new LauncherSettingsListener(this, 8));
    }
}
