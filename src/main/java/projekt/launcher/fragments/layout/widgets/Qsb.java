/*
 * Builds the search bar widget's settings screen from an XML resource and attaches listeners to
 * its entries. The colored-G and original-G switches start out so that each is disabled while the
 * other is checked, and each then gets a click listener that holds both switches. The assistant
 * entry passes its clicks to a handler that holds this fragment. The new-style entry's enabled
 * state is set through a helper together with the icon preference helper.
 */
package projekt.launcher.fragments.layout.widgets;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.IconSettingsHandler;
import com.android.launcher3.IconPrefHelper;
import kotlin.jvm.internal.Intrinsics;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.PrefKeys;
import com.android.launcher3.PreferenceToggleListener;
import com.android.launcher3.SettingsClickHandler;

import java.util.Objects;

import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;

public final class Qsb extends BasePreferenceFragment {

    public Qsb() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        // Every key lookup below relies on the preferences this resource adds; a key it lacks
        // makes the next checkNotNull throw a NullPointerException.
        addPreferencesFromResource(R.xml.widget_qsb_preferences);

        SwitchPreference magColoredSwitch = findPreference("pref_show_search_bar_colored_g");
        Intrinsics.checkNotNull(magColoredSwitch);
        SwitchPreference magOriginalSwitch = findPreference("pref_show_search_bar_original_g");
        Intrinsics.checkNotNull(magOriginalSwitch);
        // Each switch is only enabled while the other one is off
        magColoredSwitch.setEnabled(!magOriginalSwitch.isChecked());
        magOriginalSwitch.setEnabled(!magColoredSwitch.isChecked());
        // Both click listeners take the partner switch first and the clicked switch second, so
        // each can reach both states when it runs.
        magColoredSwitch.setOnPreferenceClickListener(new PreferenceToggleListener(magOriginalSwitch, magColoredSwitch, 3));
        magOriginalSwitch.setOnPreferenceClickListener(new IconSettingsHandler(magColoredSwitch, magOriginalSwitch));

        Preference assistantPref = findPreference("system_assistant_setting");
        Intrinsics.checkNotNull(assistantPref);
        assistantPref.setOnPreferenceClickListener(new SettingsClickHandler(this, 11));

        // Unlike the other lookups this one is not null-checked, so a missing key passes null on
        // to setPreferenceEnabled.
        Preference qsbNewStyle = findPreference("qsb_new_style");
        IconPrefHelper iconPrefHelper = getIconPrefHelper();
        int columnCount = AppListUtils.getGridColumnCount();
        Objects.requireNonNull(PrefKeys.INSTANCE);
        Integer.parseInt(PrefKeys.numberString);
        // The comparison is always true
        AppListUtils.setPreferenceEnabled(iconPrefHelper, qsbNewStyle,
                columnCount == columnCount);
    }

    public static final int DEFAULT_VALUE = 0;
}
