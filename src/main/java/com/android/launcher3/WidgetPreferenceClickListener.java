/*
 * Sends a preference click to the fragment, choosing by actionType between its widget-click
 * handler and navigation to the qsb destination through the fragment's navigation controller.
 */
package com.android.launcher3;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.WidgetFragment;

public final class WidgetPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int actionType;
    public final WidgetFragment fragment;

    /**
     * The action type picks the action: 0 handles the widget click, any other value navigates to the
     * qsb screen.
     */
    public WidgetPreferenceClickListener(WidgetFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.actionType) {
            // This branch reports the click as handled by returning true, while the navigation
            // branch returns false.
            case 0:
                this.fragment.handleWidgetClick();
                return true;
            default:
                NavHostFragment.findNavController(this.fragment)
                        .navigate(R.id.action_widgetFragment_to_qsb, null);
                return false;
        }
    }
}
