/*
 * Forwards prepare, configure and install one to one to the three apply steps of a ThemeApplier
 * built once from the activity, so every call works on that same applier.
 */
package com.android.launcher3

import android.app.Activity

import projekt.launcher.preferences.NotificationServicePreference

/**
 * Activity setup under the name the backup screen uses: prepare, configure and install are the
 * steps of [ThemeApplier] (base theme, accent colour, wallpaper-colour override). Its static part
 * turns the states that settings code switches on into the branch numbers of those switches.
 */
class NotificationAccessUtils(activity: Activity) {
    private val themer = ThemeApplier(activity)

    fun prepare() = themer.applyBase()

    fun configure() = themer.applyAccent()

    fun install() = themer.applyOverrides()

    /**
     * getAccessState returns the enum's ordinal, so its branch numbers follow the declaration
     * order of AccessState's constants. getLockModeAction maps mode 1 to 0 and mode 2 to 1.
     */
    companion object {
        /** Branch of the notification-dots click: 0 setting off, 1 access missing, 2 granted. */
        @JvmStatic
        internal fun getAccessState(state: NotificationServicePreference.AccessState): Int = state.ordinal

        /** LauncherPrefs.getLockScreenMode counts from 1 (device admin); its branches count from 0. */
        @JvmStatic
        fun getLockModeAction(mode: Int): Int = mode - 1
    }
}
