/*
 * Aliases the text style listener: both fields refer to one and the same object.
 */
package com.android.launcher3;

import androidx.preference.Preference;

/** The condensed-text switch drops the loaded typefaces like a text style change. */
public final class CondensedTextChangeListener {
    public static final Preference.OnPreferenceChangeListener INSTANCE = TextStyleChangeListener.INSTANCE;
}
