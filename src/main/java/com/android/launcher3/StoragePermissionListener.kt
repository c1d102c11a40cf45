/*
 * Reacts to the outcome of a storage permission request made for the drawer blur switch. On grant,
 * it adds or removes the blur strength preference according to the requested value and sets the
 * switch to match. On a permanent denial, it offers the app's settings page. When a rationale is
 * due, it shows a dialog whose buttons continue or cancel the pending request.
 */
package com.android.launcher3

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.preference.TwoStatePreference
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import projekt.launcher.R
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment
import androidx.appcompat.app.AlertDialog

class StoragePermissionListener(
    private val enabled: Any?,
    private val fragment: InterfaceDrawerFragment
) : PermissionListener {

    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        if (enabled as Boolean) fragment.getDrawerCategory()
            .addPreference(fragment.getDrawerBlurStrength())
        else fragment.getDrawerCategory()
            .removePreference(fragment.getDrawerBlurStrength())
        val preference: TwoStatePreference = fragment.getDrawerBlurSwitch()
        // The switch is updated only on grant; a denial leaves it as it was. The cast above
        // smart-casts enabled to Boolean for this assignment.
        preference.isChecked = enabled
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // A denial that is not permanent shows nothing, so the user can simply toggle the switch
        // again to re-request.
        if (response.isPermanentlyDenied) {
            AlertDialog.Builder(fragment.requireContext()).apply {
                setTitle(R.string.permission_storage_required)
                setMessage(R.string.permission_storage_blur_rationale)
                // The permission can only be granted from the app's system settings now
                setPositiveButton(android.R.string.ok) { _, _ ->
                    fragment.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", fragment.requireContext().packageName, null)
                        )
                    )
                }
                show()
            }
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        request: PermissionRequest,
        token: PermissionToken
    ) {
        AlertDialog.Builder(fragment.requireContext()).apply {
            setTitle(R.string.permission_storage_required)
            setMessage(R.string.permission_storage_blur_rationale)
            // OK continues the request and Cancel cancels it; dismissing the dialog any other way
            // calls neither.
            setPositiveButton(android.R.string.ok) { _, _ -> token.continuePermissionRequest() }
            setNegativeButton(android.R.string.cancel) { _, _ -> token.cancelPermissionRequest() }
            show()
        }
    }
}
