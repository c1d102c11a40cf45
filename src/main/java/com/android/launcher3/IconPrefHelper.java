/*
 * An AppCompatActivity with no behaviour of its own; its one static int is never assigned here.
 */
package com.android.launcher3;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that hosts the settings pages: BasePreferenceFragment.getIconPrefHelper() answers
 * it, and the pro check (AppListUtils.setPreferenceEnabled) builds its dialogs on it.
 * ClassPresenceCheck reads CLASS_MARKER only to see that the class loads.
 */
public class IconPrefHelper extends AppCompatActivity {
    public static int CLASS_MARKER;
}
