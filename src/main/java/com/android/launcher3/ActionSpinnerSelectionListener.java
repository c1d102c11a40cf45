/*
 * Copies the picked entry into the fragment's label, looked up by position in availableActions, so
 * the spinner rows must stay in the same order as that array. Clearing the selection changes
 * nothing, so label keeps the last pick.
 */
package com.android.launcher3;

import android.view.View;
import android.widget.AdapterView;

import projekt.launcher.fragments.layout.OverviewCustomizationFragment;

/** Keeps the action picked in the add-action dialog's spinner as the fragment's label. */
public final class ActionSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final OverviewCustomizationFragment fragment;

    public ActionSpinnerSelectionListener(OverviewCustomizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner lists the rows of OverviewCustomizationFragment.ActionAdapter: the actions not
        // yet used, in the order of overview_actions_values, as availableActions holds them.
        fragment.label = fragment.availableActions[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
