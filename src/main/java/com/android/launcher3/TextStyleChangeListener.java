/*
 * One shared stateless instance clears all five FontLoader typeface fields on any change, whatever
 * the new value.
 */
package com.android.launcher3;

import androidx.preference.Preference;

/**
 * A changed text style or condensed setting drops the loaded typefaces, so the next load builds
 * them with the new value (as MultiModeCallbacks' typography reset does).
 */
public final class TextStyleChangeListener implements Preference.OnPreferenceChangeListener {
    public static final TextStyleChangeListener INSTANCE = new TextStyleChangeListener();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        FontLoader.customTypeface = null;
        FontLoader.primaryTypeface = null;
        FontLoader.secondaryTypeface = null;
        FontLoader.condensedTypeface = null;
        FontLoader.smartspaceTypeface = null;
        // Returning true lets the preference store the new value.
        return true;
    }
}
