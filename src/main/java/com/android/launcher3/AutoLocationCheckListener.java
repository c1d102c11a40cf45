/*
 * Reacts only when the switch is turned on; turning it off does nothing. It asks Dexter for fine
 * and coarse location together and reads the report once the user has answered. Only when neither
 * permission is granted does it check the manual location button.
 */
package com.android.launcher3;

import android.widget.CompoundButton;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import projekt.launcher.fragments.layout.widgets.Smartspace;

/**
 * Checking auto location in the weather location dialog asks for the location permissions; when
 * none is granted, the dialog falls back to the manual city.
 */
public final class AutoLocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Smartspace fragment;
    public final WeatherLocationDialogBinding binding;

    public AutoLocationCheckListener(Smartspace fragment, WeatherLocationDialogBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) return;
        Dexter.withContext(fragment.requireContext())
                .withPermissions("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // One grant is enough to keep auto location: with coarse granted and fine
                        // denied the list is not empty and the manual button stays as it is.
                        if (report.getGrantedPermissionResponses().isEmpty()) {
                            binding.manualLocationButton.setChecked(true);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests,
                            PermissionToken token) {
                        // Continuing goes straight on to the system permission dialog with no
                        // rationale shown; the request stays pending until the token is continued
                        // or cancelled.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
