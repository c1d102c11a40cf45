package com.android.launcher3;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import projekt.launcher.R;

import projekt.launcher.fragments.layout.OverviewCustomizationFragment;

/** Keeps the action picked in the add-action dialog's spinner as the fragment's label. */
public final class ActionSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final OverviewCustomizationFragment fragment;

    public ActionSpinnerSelectionListener(OverviewCustomizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner lists the rows of OverviewCustomizationFragment.ActionAdapter: the first action
        // always, then the other actions not yet used, in the order of overview_actions_values.
        String[] values = fragment.getResources().getStringArray(R.array.overview_actions_values);
        List<String> shown = new ArrayList<>();
        shown.add(values[0]);
        for (int i = 1; i < values.length; i++) {
            if (Arrays.asList(fragment.availableActions).contains(values[i])) shown.add(values[i]);
        }
        fragment.label = shown.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
