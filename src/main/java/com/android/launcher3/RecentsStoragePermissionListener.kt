/*
 * Handles the outcome of the storage permission request made for the overview blur switch. A grant
 * applies the switch's new value and shows or hides the strength slider to match. A rationale asks
 * the user whether to continue the request, and a permanent denial shows a dialog that leads to
 * the app's system settings page. enabled must be a Boolean, or the cast in onPermissionGranted
 * throws.
 */
package com.android.launcher3

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import projekt.launcher.R
import projekt.launcher.fragments.layout.pages.InterfaceRecentsFragment

/**
 * Handles the storage permission request behind the overview blur switch; enabled is the switch's
 * new Boolean value, applied only once the permission is granted.
 */
class RecentsStoragePermissionListener(
    private val enabled: Any?,
    private val fragment: InterfaceRecentsFragment
) : PermissionListener {

    /**
     * The switch is checked only here, so until the permission is granted it keeps its old value.
     */
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // The blur strength slider is listed only while overview blur is on.
        if (enabled as Boolean) fragment.mRecentTasksCategory.addPreference(fragment.mOverviewBlurStrength)
        else fragment.mRecentTasksCategory.removePreference(fragment.mOverviewBlurStrength)
        // After the cast above, Kotlin smart-casts enabled to Boolean, which is why it can be
        // assigned without another cast.
        fragment.mOverviewBlur.isChecked = enabled
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // An ordinary denial returns silently; the switch keeps its old value and the user can
        // toggle it again to ask once more.
        if (!response.isPermanentlyDenied) return
        // The builder is used in apply so that all the setup calls act on it, and show() builds
        // the dialog and displays it.
        AlertDialog.Builder(fragment.requireContext()).apply {
            setTitle(R.string.permission_storage_required)
            setMessage(R.string.permission_storage_blur_rationale)
            // The permission can only be granted from the app's system settings now
            setPositiveButton(android.R.string.ok) { _, _ ->
                fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.requireContext().packageName, null)))
            }
            // No negative button is given; dismissing the dialog just leaves the permission
            // denied.
            show()
        }
    }

    /**
     * Dexter waits on the token: OK resumes the system request, and Cancel ends it.
     */
    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken) {
        AlertDialog.Builder(fragment.requireContext()).apply {
            setTitle(R.string.permission_storage_required)
            setMessage(R.string.permission_storage_blur_rationale)
            // Continuing leads to the system prompt, whose answer comes back through
            // onPermissionGranted or onPermissionDenied.
            setPositiveButton(android.R.string.ok) { _, _ -> token.continuePermissionRequest() }
            setNegativeButton(android.R.string.cancel) { _, _ -> token.cancelPermissionRequest() }
            show()
        }
    }
}
