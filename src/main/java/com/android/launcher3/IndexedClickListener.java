/*
 * Puts a confirmation dialog in front of the font reset. Only the positive button goes on, through
 * FragmentConfirmAction with code 5; cancel just closes the dialog.
 */
package com.android.launcher3;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.theming.TypographyFragment;

/** Asks before the primary font is removed (SettingsClickHandler's font-reset case). */
public final class IndexedClickListener implements Preference.OnPreferenceClickListener {
    public final TypographyFragment fragment;
    public final int index;

    public IndexedClickListener(TypographyFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // requireContext throws if the fragment is no longer attached when the click arrives.
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.reset_font_delete_confirmation)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.reset_confirmation_positive, new FragmentConfirmAction(fragment, 5))
                .show();
        // Returning false reports the click as unhandled, so the preference's own click handling
        // still runs.
        return false;
    }
}
