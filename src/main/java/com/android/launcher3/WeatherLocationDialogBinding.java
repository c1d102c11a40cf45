/*
 * Immutable holder of the dialog's root layout and its input views, fixed at construction; nothing
 * here reads or changes the views.
 */
package com.android.launcher3;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** The views of layout weather_location_dialog that the weather location dialog uses. */
public final class WeatherLocationDialogBinding {
    public final LinearLayout root;
    public final EditText cityNameInput;
    /**
     * The two radio buttons choose between automatic and manual location; whether they share a
     * radio group is set by the layout, not here.
     */
    public final RadioButton autoLocationButton;
    public final RadioButton manualLocationButton;

    public WeatherLocationDialogBinding(LinearLayout root, EditText cityNameInput,
            RadioButton autoLocationButton, RadioButton manualLocationButton) {
        this.root = root;
        this.cityNameInput = cityNameInput;
        this.autoLocationButton = autoLocationButton;
        this.manualLocationButton = manualLocationButton;
    }
}
