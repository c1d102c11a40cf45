/*
 * Builds the desktop icon settings screen from its XML resource and links its switches so that
 * dependent settings follow the switches that gate them. A master switch controls the label switch
 * and the icon size. The label color, scale, shadow, multi-line and color-toggle settings are
 * usable only when both the master switch and the label switch are on. That state is set once here
 * from the stored checked values, and later changes go through listeners that are handed the same
 * preferences. A separate toggle shows or hides the color picker by adding it to or removing it
 * from its category, and each key in PREF_KEYS found on the screen is finally passed to
 * AppListUtils.
 */
package projekt.launcher.fragments.theming.iconography;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LabelToggleListener;
import com.android.launcher3.PreferenceChangeHandler;
import com.android.launcher3.IconPrefHelper;
import com.android.launcher3.PrefKeys;
import com.android.launcher3.AppListUtils;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.ColorPickerPreference;
import projekt.launcher.preferences.SeekBarPreference;

/**
 * Preference fragment for Desktop/Workspace Iconography settings
 */
public final class IconDesktopFragment extends BasePreferenceFragment {
    /**
     * These keys feed the pass at the end of onCreatePreferences. A key that is not in the
     * inflated XML is skipped there rather than causing an error.
     */
    public static final String[] PREF_KEYS = {
            "pref_enable_workspace_icon_text",
            "pref_custom_workspace_icon_text_scale",
            "pref_custom_workspace_icon_text_color",
            "pref_custom_workspace_icon_text_color_toggle",
            "pref_enable_icon_text_shadow",
            "pref_enable_icon_multiple_lines_workspace",
            "pref_enable_icon_multiple_lines_folder"
    };

    public IconDesktopFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        // This must run first, because every findPreference below searches the hierarchy that this
        // call inflates.
        addPreferencesFromResource(R.xml.workspace_iconography_fragment);

        // checkNotNull throws as soon as a key is missing from the XML, so a renamed key fails
        // when the screen is created rather than later inside a listener.
        ColorPickerPreference customIconTextColor = findPreference("pref_custom_workspace_icon_text_color");
        Intrinsics.checkNotNull(customIconTextColor);
        ColorPickerPreference textColorPref = customIconTextColor;

        // The category is kept so the picker can be detached and reattached. Once the picker is
        // removed it is no longer in the hierarchy, which is why the listener captures the picker
        // reference held in a local.
        PreferenceCategory categoryPref = (PreferenceCategory) findPreference("workspace_icon");
        Intrinsics.checkNotNull(categoryPref);
        PreferenceCategory textColorCategory = categoryPref;

        SwitchPreference enableCustomColorToggle = findPreference("pref_custom_workspace_icon_text_color_toggle");
        Intrinsics.checkNotNull(enableCustomColorToggle);

        enableCustomColorToggle.setOnPreferenceChangeListener(
                (p, n) -> {
                    // SwitchPreference reports its new state as a Boolean: true reattaches the
                    // color picker and false detaches it. Returning true lets the switch store and
                    // display the new value.
                    final boolean toggleValue = (Boolean) n;
                    if (toggleValue)
                        textColorCategory.addPreference(textColorPref);
                    else
                        textColorCategory.removePreference(textColorPref);

                    return true;
                });

        // The listener fires only on later changes, so the picker's starting visibility is set
        // here from the stored toggle, read from shared preferences with false as the default. A
        // fresh install therefore starts with the picker hidden.
        if (App.Companion.getPrefs().sharedPreferences
                .getBoolean("pref_custom_workspace_icon_text_color_toggle", false))
            textColorCategory.addPreference(textColorPref);
        else
            textColorCategory.removePreference(textColorPref);

        SeekBarPreference iconSize = findPreference("pref_custom_workspace_icon_size");
        Intrinsics.checkNotNull(iconSize);

        SwitchPreference enableShadow = findPreference("pref_enable_icon_text_shadow");
        Intrinsics.checkNotNull(enableShadow);

        SeekBarPreference textScale = findPreference("pref_custom_workspace_icon_text_scale");
        Intrinsics.checkNotNull(textScale);

        Preference multipleLines = findPreference("pref_enable_icon_multiple_lines_workspace");
        Intrinsics.checkNotNull(multipleLines);

        SwitchPreference workspaceIconText = findPreference("pref_enable_workspace_icon_text");
        Intrinsics.checkNotNull(workspaceIconText);

        // The label switch's handler receives its five dependents. The icon size is left out
        // because it follows only the master switch.
        workspaceIconText.setOnPreferenceChangeListener(new PreferenceChangeHandler(textColorPref, textScale, enableShadow, multipleLines, enableCustomColorToggle));

        SwitchPreference workspaceIconTextColour = findPreference("pref_enable_custom_workspace_icon_text_color");
        Intrinsics.checkNotNull(workspaceIconTextColour);

        // The master switch's listener receives the label switch and the icon size as well as
        // every label dependent, matching the two levels of gating applied just below.
        workspaceIconTextColour.setOnPreferenceChangeListener(new LabelToggleListener(
                workspaceIconText,
                iconSize,
                textColorPref,
                textScale,
                enableShadow,
                multipleLines,
                enableCustomColorToggle
        ));

        // The starting enabled state mirrors the listeners. With the master on and the label
        // switch off, shouldToggle is false: the label switch and the icon size stay usable while
        // the color, scale, shadow, multi-line and color-toggle settings are greyed out. With the
        // master off, everything is disabled.
        boolean shouldToggle = workspaceIconTextColour.isChecked() && workspaceIconText.isChecked();

        workspaceIconText.setEnabled(workspaceIconTextColour.isChecked());
        iconSize.setEnabled(workspaceIconTextColour.isChecked());
        textColorPref.setEnabled(shouldToggle);
        textScale.setEnabled(shouldToggle);
        enableShadow.setEnabled(shouldToggle);
        multipleLines.setEnabled(shouldToggle);
        enableCustomColorToggle.setEnabled(shouldToggle);

        // Each key present on the screen is passed to AppListUtils.setPreferenceEnabled along with
        // the fragment's icon helper. This runs after the gating above.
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
