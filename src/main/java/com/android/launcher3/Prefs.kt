/*
 * Writes the app lock's two settings into the launcher's shared preferences. Each setter opens its
 * own editor and commits it at once, so nothing is batched between the lock list and the lock
 * switch.
 */
package com.android.launcher3

import projekt.launcher.App

/** Settings written from more than one page. */
object Prefs {
    /**
     * The app lock: the flattened components that the lock page stores under "locked_apps", and
     * the lock switch ("fingerprint_lock"). Both write synchronously.
     */
    object ProtectedApps {
        /** null drops the stored list. */
        fun setProtectedApps(componentNames: Set<String>?) {
            val editor = App.getLauncherPrefs().sharedPrefs.edit()
            // Passing null removes the key rather than storing an empty set, so a reader
            // afterwards finds no stored list at all.
            if (componentNames == null) editor.remove("locked_apps") else editor.putStringSet("locked_apps", componentNames)
            // The boolean that commit() returns is not checked, so a failed write is not reported
            // to the caller.
            editor.commit()
        }

        fun setUseBiometrics(enabled: Boolean) {
            App.getLauncherPrefs().sharedPrefs.edit().putBoolean("fingerprint_lock", enabled).commit()
        }
    }
}
