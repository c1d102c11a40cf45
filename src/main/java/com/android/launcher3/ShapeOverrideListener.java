/*
 * On each click this builds a single-choice dialog that lists shapeNames. The name at index i
 * stands for the stored value shapeValues[i]. Both arrays are read by the same index, so they must
 * have the same length and order.
 */
package com.android.launcher3;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import kotlin.collections.ArraysKt;
import projekt.launcher.App;
import projekt.launcher.fragments.theming.IconographyFragment;

/**
 * The icon shape row of the iconography page: a single-choice list of the shape names; the pick
 * stores its path under pref_override_icon_shape, shows its name as the summary and redraws the
 * icons.
 */
public final class ShapeOverrideListener implements Preference.OnPreferenceClickListener {
    public final IconographyFragment fragment;
    public final String[] shapeValues;
    public final Preference preference;
    public final String[] shapeNames;

    public ShapeOverrideListener(IconographyFragment fragment, String[] shapeValues,
            Preference preference, String[] shapeNames) {
        this.fragment = fragment;
        this.shapeValues = shapeValues;
        this.preference = preference;
        this.shapeNames = shapeNames;
    }

    @Override
    public boolean onPreferenceClick(Preference clicked) {
        // indexOf gives -1 when the stored override is not in shapeValues, and max turns that into
        // 0. Example: a value equal to shapeValues[2] checks row 2, and an unknown value checks
        // row 0.
        int checked = Math.max(ArraysKt.indexOf(shapeValues, App.Companion.getPrefs().getShapeOverride()), 0);
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(preference.getTitle())
                .setSingleChoiceItems(shapeNames, checked, (dialog, which) -> {
                    // commit stores the value synchronously, so it is in place before the summary
                    // and the icons are updated.
                    App.Companion.getPrefs().edit().putString("pref_override_icon_shape", shapeValues[which]).commit();
                    preference.setSummary(shapeNames[which]);
                    fragment.iconPackSettings.refresh();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Returning true marks the click as handled, so the Preference runs no further click
        // handling.
        return true;
    }
}
