/*
 * A single stateless listener; returning false makes the preference framework discard the new
 * value instead of storing it.
 */
package com.android.launcher3;

import androidx.preference.Preference;

/**
 * Set by AppListUtils.setPreferenceEnabled on a preference locked to pro: every change is
 * refused, so the stored value stays as it was.
 */
public final class DisabledPreferenceListener implements Preference.OnPreferenceChangeListener {
    public static final DisabledPreferenceListener INSTANCE = new DisabledPreferenceListener();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }
}
