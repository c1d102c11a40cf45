/*
 * Builds the app drawer icon settings screen from its XML resource and links its switches so that
 * dependent settings follow the switches that gate them. A master switch controls the label switch
 * and the icon size. The label color, scale, multi-line and color-toggle settings are usable only
 * when both the master switch and the label switch are on, first set here from the checked states
 * and afterwards through listeners holding those preferences. A toggle shows or hides the color
 * picker within its category, the two seek bars start from stored fractions scaled to percent, and
 * keys in PREF_KEYS found on the screen finally go through AppListUtils.
 */
package projekt.launcher.fragments.theming.iconography;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.SettingsChangeListener;
import com.android.launcher3.InterfaceToggleListener;
import com.android.launcher3.IconPrefHelper;
import com.android.launcher3.PrefKeys;
import com.android.launcher3.AppListUtils;
import kotlin.jvm.internal.Intrinsics;
import com.android.launcher3.PreferenceChangeHandler;

import java.util.Objects;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.ColorPickerPreference;
import projekt.launcher.preferences.SeekBarPreference;

public final class IconDrawerFragment extends BasePreferenceFragment {
    /**
     * These keys feed the closing pass, and any key not on the screen is skipped. The label switch
     * is included, but the icon size is not.
     */
    public static final String[] PREF_KEYS = {
            "pref_enable_app_drawer_label_label",
            "pref_custom_icon_text_scale",
            "pref_custom_icon_text_color",
            "pref_custom_icon_text_color_toggle",
            "pref_enable_icon_multiple_lines"
    };

    public IconDrawerFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        // This must run before any lookup, because every findPreference below searches the
        // hierarchy inflated here.
        addPreferencesFromResource(R.xml.appdrawer_iconography_fragment);

        ColorPickerPreference customIconTextColor = findPreference("pref_custom_icon_text_color");
        Intrinsics.checkNotNull(customIconTextColor);
        ColorPickerPreference textColorPref = customIconTextColor;

        // The category is kept so the picker can be detached and reattached. The picker stays
        // reachable through its local even while it is detached.
        PreferenceCategory categoryPref = (PreferenceCategory) findPreference("drawer_icon");
        Intrinsics.checkNotNull(categoryPref);
        PreferenceCategory colorPickerCategory = categoryPref;

        SwitchPreference enableCustomColorToggle = findPreference("pref_custom_icon_text_color_toggle");
        Intrinsics.checkNotNull(enableCustomColorToggle);

        // Later changes to the toggle go to SettingsChangeListener along with the category and the
        // picker. The 5 is passed on as given.
        enableCustomColorToggle.setOnPreferenceChangeListener(new SettingsChangeListener(colorPickerCategory, textColorPref, 5));

        // The starting visibility comes from the stored toggle, because the listener only reacts
        // to changes made after this point.
        if (App.Companion.getPrefs().isTextColorToggleEnabled())
            colorPickerCategory.addPreference(textColorPref);
        else
            colorPickerCategory.removePreference(textColorPref);

        SeekBarPreference customIconSize = findPreference("pref_custom_icon_size");
        Intrinsics.checkNotNull(customIconSize);

        // The stored fraction is shown as a percentage, so 0.9 becomes 90. The int cast truncates,
        // so 0.905 gives 90.
        customIconSize.setValue((int) (App.Companion.getPrefs().getDrawerIconSize() * 100), true);
        SeekBarPreference customIconTextScalePref = findPreference("pref_custom_icon_text_scale");
        Intrinsics.checkNotNull(customIconTextScalePref);
        SeekBarPreference customIconTextScale = customIconTextScalePref;

        // The text scale is converted the same way, so a stored 1.1 gives 110.
        customIconTextScale.setValue((int) (App.Companion.getPrefs().getDrawerIconTextScale() * 100), true);
        // This is kept as a plain Preference because it is only enabled, disabled and passed to
        // listeners.
        Preference enableMultipleLinesPref = findPreference("pref_enable_icon_multiple_lines");
        Intrinsics.checkNotNull(enableMultipleLinesPref);
        Preference enableMultipleLines = enableMultipleLinesPref;


        SwitchPreference enableAppDrawerLabelLabelPref = findPreference("pref_enable_app_drawer_label_label");
        Intrinsics.checkNotNull(enableAppDrawerLabelLabelPref);

        // The label switch's handler gets its four dependents. The icon size is left out because
        // it follows only the master switch.
        enableAppDrawerLabelLabelPref.setOnPreferenceChangeListener(
                new PreferenceChangeHandler(
                        textColorPref,
                        customIconTextScale,
                        enableMultipleLines,
                        enableCustomColorToggle,
                        2
                )
        );

        // enableCustomColor and enableCustomColorPref refer to the same switch. This switch is the
        // master that gates the label switch and the icon size.
        SwitchPreference enableCustomColorPref = findPreference("pref_enable_custom_icon_text_color");
        Intrinsics.checkNotNull(enableCustomColorPref);
        SwitchPreference enableCustomColor = enableCustomColorPref;

        // The master switch's listener receives the label switch, the icon size and all label
        // dependents, covering both levels of gating.
        enableCustomColorPref.setOnPreferenceChangeListener(
                new InterfaceToggleListener(
                        enableAppDrawerLabelLabelPref,
                        customIconSize,
                        textColorPref,
                        customIconTextScale,
                        enableMultipleLines,
                        enableCustomColorToggle
                )
        );

        // With the master on and the label switch off, the label switch and the icon size stay
        // usable but shouldToggle is false, so color, scale, multi-line and the color toggle are
        // greyed out.
        boolean shouldToggle = enableCustomColor.isChecked() && enableAppDrawerLabelLabelPref.isChecked();
        enableAppDrawerLabelLabelPref.setEnabled(enableCustomColor.isChecked());
        customIconSize.setEnabled(enableCustomColor.isChecked());
        textColorPref.setEnabled(shouldToggle);
        customIconTextScale.setEnabled(shouldToggle);
        enableMultipleLines.setEnabled(shouldToggle);
        enableCustomColorToggle.setEnabled(shouldToggle);

        // Each key present on the screen is passed to AppListUtils.setPreferenceEnabled with the
        // fragment's icon helper, after the gating above.
        for (String key : PREF_KEYS) {
            Preference preference = findPreference(key);
            if (preference != null) {
                IconPrefHelper iconPrefHelper = getIconPrefHelper();
                int columnCount = AppListUtils.getGridColumnCount();
                Objects.requireNonNull(PrefKeys.INSTANCE);
                Integer.parseInt(PrefKeys.iconPrefValue);
                AppListUtils.setPreferenceEnabled(iconPrefHelper, preference, columnCount == columnCount);
            }
        }
    }

}
