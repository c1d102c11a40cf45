/*
 * Wraps an AppCompatActivity and themes it in three calls. initialize runs before the content view
 * is set, bind sets the window's bar colours, and refresh recolours the toolbar. The accent is
 * read from ThemeAttributes on every call, so a changed accent shows on the next bind or refresh.
 */
package com.android.launcher3

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.view.children
import projekt.launcher.R
import androidx.appcompat.app.AppCompatActivity

/**
 * Themes the settings activity: its theme before the content is set, the window colours, and the
 * toolbar's buttons and title in the launcher's accent colour (again on every resume).
 */
class SettingsDelegate(val activity: AppCompatActivity) {

    /** The stored light or dark theme is applied as the other settings screens apply it. */
    fun initialize() {
        // SettingsTheme is set first, so whatever ThemeApplier applies comes after it.
        activity.setTheme(R.style.SettingsTheme)
        ThemeApplier(activity).apply()
    }

    fun bind() {
        val color = activity.getColor(R.color.settings_window_color)
        activity.window.statusBarColor = ThemeAttributes.getAccentColor(activity)
        activity.window.navigationBarColor = color
    }

    /** Does nothing until the toolbar's custom view is set. */
    fun refresh() {
        val toolbar = activity.supportActionBar?.customView ?: return
        val accent = ThemeAttributes.getAccentColor(activity)
        for (id in intArrayOf(R.id.back, R.id.save, R.id.search)) {
            // The !! makes a toolbar layout that lacks back, save or search fail here with a
            // NullPointerException instead of skipping that icon.
            toolbar.findViewById<ImageView>(id)!!.imageTintList = ColorStateList.valueOf(accent)
        }
        // A TextSwitcher holds the shown title and the next one, and both are recoloured so a
        // title change keeps the accent; a child that is not a TextView throws ClassCastException.
        toolbar.findViewById<TextSwitcher>(R.id.title)!!.children.forEach { (it as TextView).setTextColor(accent) }
    }
}
