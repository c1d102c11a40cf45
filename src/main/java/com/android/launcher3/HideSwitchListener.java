/*
 * Forwards each toggle of the edit sheet's hide switch to setHiddenState, so the sheet always
 * holds the switch's latest checked value.
 */
package com.android.launcher3;

import android.widget.CompoundButton;

import projekt.launcher.views.EditBottomSheet;

/** The edit sheet's "hide" switch: the sheet applies the state when it closes. */
public final class HideSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EditBottomSheet sheet;

    public HideSwitchListener(EditBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        sheet.setHiddenState(isChecked);
    }
}
