/*
 * Captures a key and value together with the manager whose preferences they go into; save picks
 * the editor call by the value's runtime type.
 */
package com.android.launcher3;

import android.content.SharedPreferences;

import java.util.Set;

/** A value for a preference key, waiting to be written through its manager. */
public class PreferenceValueHolder {
    public final PreferenceManagerHolder manager;
    public final String key;
    public final Object value;

    public PreferenceValueHolder(PreferenceManagerHolder manager, String key, Object value) {
        this.manager = manager;
        this.key = key;
        this.value = value;
    }

    /** Writes the value under the key; null removes the key. */
    @SuppressWarnings("unchecked")
    public void save() {
        SharedPreferences.Editor editor = manager.prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type is stored as its text: a Short 5 becomes "5", which getInt then fails
            // to read.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no failure.
        editor.apply();
    }
}
