/*
 * Builds the dock icon settings screen from its XML resource and links its switches so that
 * dependent settings follow the switches that gate them. A master switch controls the label switch
 * and the icon size. The label color, scale, shadow and color toggle are usable only when both the
 * master switch and the label switch are on; that state is set here and later changes go through
 * listeners built around those preferences. A toggle shows or hides the color picker inside its
 * category, and the two seek bars are loaded from stored fractions scaled to percent before the
 * final AppListUtils pass over PREF_KEYS.
 */
package projekt.launcher.fragments.theming.iconography;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.PreferenceChangeHandler;
import com.android.launcher3.PreferenceToggleListener;
import com.android.launcher3.IconPrefHelper;
import com.android.launcher3.PrefKeys;
import com.android.launcher3.AppListUtils;
import kotlin.jvm.internal.Intrinsics;
import com.android.launcher3.DockPreferenceChangeListener;

import java.util.Objects;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.ColorPickerPreference;
import projekt.launcher.preferences.SeekBarPreference;

/**
 * Preference fragment for Dock Iconography settings
 */
public final class IconDockFragment extends BasePreferenceFragment {
    /**
     * These keys feed the final pass, and keys absent from the screen are skipped. The icon size
     * key is not listed, so that pass leaves the icon size alone.
     */
    public static final String[] PREF_KEYS = {
            "pref_enable_dock_icon_text",
            "pref_custom_dock_icon_text_scale",
            "pref_custom_dock_icon_text_color",
            "pref_custom_dock_icon_text_color_toggle",
            "pref_enable_icon_text_shadow_dock"
    };

    public IconDockFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        // This must come first, because every lookup below searches the hierarchy inflated here.
        addPreferencesFromResource(R.xml.dock_iconography_fragment);

        ColorPickerPreference customIconTextColor = findPreference("pref_custom_dock_icon_text_color");
        Intrinsics.checkNotNull(customIconTextColor);
        ColorPickerPreference textColorPref = customIconTextColor;

        // The category is held so the picker can be removed from it and later added back, while
        // the picker itself stays referenced by a local.
        PreferenceCategory categoryPref = (PreferenceCategory) findPreference("dock_icon");
        Intrinsics.checkNotNull(categoryPref);
        PreferenceCategory colorPickerCategory = categoryPref;

        SwitchPreference enableCustomColorToggle = findPreference("pref_custom_dock_icon_text_color_toggle");
        Intrinsics.checkNotNull(enableCustomColorToggle);

        // Later changes to the toggle are handled by PreferenceToggleListener, which is given the
        // category and the picker. The trailing 6 is passed through unchanged.
        enableCustomColorToggle.setOnPreferenceChangeListener(new PreferenceToggleListener(colorPickerCategory, textColorPref, 6));

        // The listener covers only later changes, so the picker's starting visibility comes from
        // the stored toggle value.
        if (App.Companion.getPrefs().isCustomDockIconTextColorToggled())
            colorPickerCategory.addPreference(textColorPref);
        else
            colorPickerCategory.removePreference(textColorPref);

        SeekBarPreference iconSizePref = findPreference("pref_custom_dock_icon_size");
        Intrinsics.checkNotNull(iconSizePref);
        SeekBarPreference iconSize = iconSizePref;

        // The stored size is a fraction shown as a percentage, so 1.0 becomes 100 and 0.85 becomes
        // 85. The int cast truncates, so 0.855 becomes 85, not 86.
        iconSize.setValue((int) (App.Companion.getPrefs().getDockIconSize() * 100), true);
        SeekBarPreference textScalePref = findPreference("pref_custom_dock_icon_text_scale");
        Intrinsics.checkNotNull(textScalePref);
        SeekBarPreference textScale = textScalePref;

        // The text scale uses the same scaling, so a stored 1.2 shows as 120.
        textScale.setValue((int) (App.Companion.getPrefs().getDockIconTextScale() * 100), true);
        SwitchPreference dockIconTextShadow = findPreference("pref_enable_icon_text_shadow_dock");
        Intrinsics.checkNotNull(dockIconTextShadow);
        SwitchPreference enableShadow = dockIconTextShadow;

        SwitchPreference dockIconTextPref = findPreference("pref_enable_dock_icon_text");
        Intrinsics.checkNotNull(dockIconTextPref);
        SwitchPreference dockIconText = dockIconTextPref;

        // The label switch's handler gets its four dependents. The icon size is excluded because
        // it follows only the master switch.
        dockIconText.setOnPreferenceChangeListener(new PreferenceChangeHandler(textColorPref, textScale, enableShadow, enableCustomColorToggle, 2));

        SwitchPreference enableCustomTextColor = findPreference("pref_enable_custom_dock_icon_text_color");
        Intrinsics.checkNotNull(enableCustomTextColor);

        // The master switch's listener is given the label switch, the icon size and all label
        // dependents, covering both levels of gating.
        enableCustomTextColor.setOnPreferenceChangeListener(
                new DockPreferenceChangeListener(
                        dockIconText,
                        iconSize,
                        textColorPref,
                        textScale,
                        enableShadow,
                        enableCustomColorToggle
                )
        );

        // With the master and label switches both on, everything is usable. With the master off,
        // the label switch and the icon size are disabled, and shouldToggle is false, which
        // disables the rest as well.
        boolean shouldToggle = enableCustomTextColor.isChecked() && dockIconText.isChecked();
        dockIconText.setEnabled(enableCustomTextColor.isChecked());
        iconSize.setEnabled(enableCustomTextColor.isChecked());
        textColorPref.setEnabled(shouldToggle);
        textScale.setEnabled(shouldToggle);
        enableShadow.setEnabled(shouldToggle);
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
