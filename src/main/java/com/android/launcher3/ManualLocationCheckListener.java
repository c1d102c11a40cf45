/*
 * The constructor matches the city input to the manual button's current state, so the field starts
 * in step with the button, and each later checked change then enables or disables it.
 */
package com.android.launcher3;

import android.widget.CompoundButton;

/** The city field of the weather location dialog can be edited only while manual is checked. */
public final class ManualLocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WeatherLocationDialogBinding binding;

    public ManualLocationCheckListener(WeatherLocationDialogBinding binding) {
        this.binding = binding;
        binding.cityNameInput.setEnabled(binding.manualLocationButton.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        binding.cityNameInput.setEnabled(isChecked);
    }
}
