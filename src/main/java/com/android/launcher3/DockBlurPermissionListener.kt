/*
 * Handles the result of a Dexter permission request for the dock blur switch, where value holds
 * the switch state that was asked for. On a grant, it adds the blur strength preference to the
 * dock category or removes it, then sets the switch. On a permanent denial, it shows a dialog
 * whose OK button gets the activity. When a rationale is due, it shows a dialog whose two buttons
 * get the pending token.
 */
package com.android.launcher3

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import projekt.launcher.R
import projekt.launcher.fragments.layout.pages.InterfaceDockFragment
import androidx.appcompat.app.AlertDialog

class DockBlurPermissionListener(
    val value: Any?,
    val fragment: InterfaceDockFragment,
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // value must be a Boolean, or the cast throws. The blur switch is only updated once the
        // permission has been granted.
        if (value as Boolean) {
            val preferenceKeys = InterfaceDockFragment.dockPrefKeys
            // Turning blur on shows the strength preference in the dock category, and turning it
            // off removes it, so the slider appears only while blur is on.
            fragment.getDockCategory().addPreference(fragment.getDockBlurStrength())
        } else {
            val preferenceKeys = InterfaceDockFragment.dockPrefKeys
            fragment.getDockCategory().removePreference(fragment.getDockBlurStrength())
        }
        fragment.getDockBlurSwitch().setChecked(value as Boolean)
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // A denial that is not permanent shows no dialog here.
        if (response.isPermanentlyDenied) {
            val builder = AlertDialog.Builder(fragment.requireContext())
            val parentFragment = fragment
            builder.setTitle(R.string.permission_storage_required)
            builder.setMessage(R.string.permission_storage_blur_rationale)
            // A denial callback has no token to continue, so this button's listener is built from
            // the fragment's activity instead.
            builder.setPositiveButton(android.R.string.ok, FontResetConfirmListener(parentFragment.requireActivity(), 1))
            builder.show()
        }
    }

    /**
     * Dexter keeps the request pending until the token is continued or cancelled, so both buttons
     * receive it.
     */
    override fun onPermissionRationaleShouldBeShown(
        request: PermissionRequest,
        token: PermissionToken,
    ) {
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setTitle(R.string.permission_storage_required)
        builder.setMessage(R.string.permission_storage_blur_rationale)
        // Both buttons get the same token, so either choice ends the pending request.
        builder.setPositiveButton(android.R.string.ok, FontResetConfirmListener(token, 3))
        builder.setNegativeButton(android.R.string.cancel, PermissionDialogClickListener(token, 0))
        builder.show()
    }
}
