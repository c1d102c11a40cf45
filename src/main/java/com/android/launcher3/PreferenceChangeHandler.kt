package com.android.launcher3

import android.database.sqlite.SQLiteDatabase
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import projekt.launcher.fragments.theming.ColorFragment
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.preferences.SeekBarPreference

/**
 * The four untyped fields are cast according to kind, so a kind that does not match the objects
 * passed in throws ClassCastException.
 */
class PreferenceChangeHandler(
    private val owner: Any,
    private val label: Any,
    private val fragment: Any,
    private val toggle: Any,
    private val kind: Int
) : Preference.OnPreferenceChangeListener, DatabaseConstants.DatabaseLoader {
    /** The label shadow switch of the desktop page, which follows its label switch with the others. */
    private var shadow: Preference? = null

    constructor(
        textColor: ColorPickerPreference, textScale: SeekBarPreference, shadow: SwitchPreference,
        multipleLines: Preference, colorToggle: SwitchPreference
    ) : this(textColor, textScale, multipleLines, colorToggle, 2) {
        this.shadow = shadow
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Only kind 1 has its own branch; every other value falls to the else branch.
        when (kind) {
            1 -> {
                // Shows or hides the glow preferences in the app drawer background category
                val appDrawerBackground = owner as PreferenceCategory
                val glowOpacity = label as SeekBarPreference
                val colorFragment = fragment as ColorFragment
                val glowOverflow = toggle as SeekBarPreference

                // newValue must be a non-null Boolean; any other value makes the cast throw.
                if (newValue as Boolean) {
                    appDrawerBackground.addPreference(glowOpacity)
                    appDrawerBackground.addPreference(colorFragment.topGlowColor)
                    appDrawerBackground.addPreference(colorFragment.bottomGlowColor)
                    appDrawerBackground.addPreference(glowOverflow)
                } else {
                    appDrawerBackground.removePreference(glowOpacity)
                    appDrawerBackground.removePreference(colorFragment.topGlowColor)
                    appDrawerBackground.removePreference(colorFragment.bottomGlowColor)
                    appDrawerBackground.removePreference(glowOverflow)
                }
                // Returning true lets the preference keep newValue.
                return true
            }

            else -> {
                // Obtain access to some of our preference objects
                val appDrawerIconTextColor = owner as ColorPickerPreference
                val drawerIconTextSize = label as SeekBarPreference
                val dualLabel = fragment as Preference
                val iconTextColorToggle = toggle as SwitchPreference

                // The same Boolean is applied to all four preferences so they stay in step.
                appDrawerIconTextColor.setEnabled(newValue as Boolean)
                drawerIconTextSize.setEnabled(newValue as Boolean)
                dualLabel.setEnabled(newValue as Boolean)
                iconTextColorToggle.setEnabled(newValue as Boolean)
                shadow?.setEnabled(newValue)
                return true
            }
        }
    }

    /**
     * Here label must hold the SQL text, which runs with no bind arguments; the fields carry
     * different types than in onPreferenceChange.
     */
    override fun queryRows(db: SQLiteDatabase): QueryResult {
        return DatabaseConstants.mapCursor(
            db.rawQuery(
                label as String,
                arrayOf()
            ),
            RowMapper(
                owner as DatabaseConstants, fragment as Map<*, *>, toggle as QueryResult.Mapper, 3
            )
        )
    }
}
