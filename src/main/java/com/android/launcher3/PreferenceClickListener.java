/*
 * One listener class serves two preferences on the widgets page, with kind picking the action; the
 * fragment it acts on is given up front.
 */
package com.android.launcher3;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.WidgetFragment;

/**
 * Clicks on the widgets page: kind 0 rechecks which placements may still be chosen (the dock
 * search bar), any other kind opens the smartspace screen.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final WidgetFragment fragment;
    public final int kind;

    public PreferenceClickListener(WidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            fragment.handleWidgetClick();
            // Returning true marks the click handled; the navigate branch returns false, so the
            // preference's own click handling also goes ahead.
            return true;
        }
        NavHostFragment.findNavController(fragment).navigate(R.id.smartspace, null);
        return false;
    }
}
