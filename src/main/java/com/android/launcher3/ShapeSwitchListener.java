/*
 * Reacts to a change of an iconography preference by applying the fragment's icon pack settings.
 * It then shows the shape color picker only when the new value is "static" and the draw-shape
 * switch is checked. Returning true lets the preference take the new value.
 */
package com.android.launcher3;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import projekt.launcher.fragments.theming.IconographyFragment;
import projekt.launcher.preferences.ColorPickerPreference;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeSwitchListener
        implements Preference.OnPreferenceChangeListener
{
    public final ColorPickerPreference colorPreference;
    public final IconographyFragment fragment;
    public final SwitchPreference drawShapePreference;

    public ShapeSwitchListener(
            IconographyFragment iconographyFragment,
            ColorPickerPreference colorPickerPreference,
            SwitchPreference drawShapePreference)
    {
        this.fragment = iconographyFragment;
        this.colorPreference = colorPickerPreference;
        this.drawShapePreference = drawShapePreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        IconographyFragment iconographyFragment = fragment;
        int flags = IconographyFragment.FLAGS;
        // These checks throw if a captured reference or the changed preference is null.
        Intrinsics.checkNotNullParameter(iconographyFragment, "this$0");
        Intrinsics.checkNotNullParameter(colorPreference, "$iconShapeColorPickPref");
        Intrinsics.checkNotNullParameter(drawShapePreference, "$drawIconShapePreference");
        Intrinsics.checkNotNullParameter(preference, "$noName_0");
        iconographyFragment.iconPackSettings.apply();

        // areEqual is null-safe, so a null or non-string value counts as not static.
        boolean isStatic = Intrinsics.areEqual(newValue, "static");
        // The switch is read as it stands now, so a value of "static" still hides the picker while
        // the switch is off.
        boolean isDrawIconShapeEnabled = drawShapePreference.isChecked();
        colorPreference.setVisible(isStatic && isDrawIconShapeEnabled);
        return true;
    }
}
