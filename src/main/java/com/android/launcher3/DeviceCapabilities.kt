/*
 * Answers two device questions: whether biometric hardware can serve the app lock, and whether a
 * component is in the stored set of locked apps.
 */
package com.android.launcher3

import android.content.ComponentName
import android.content.Context
import androidx.biometric.BiometricManager

import projekt.launcher.App

/**
 * Biometric checks of the app lock and the lock state of an app. Locked apps are the flattened
 * components that the app-lock page stores under "locked_apps".
 */
object DeviceCapabilities {
    /** True when the device has usable biometric hardware, enrolled or not. */
    fun isBiometricSupported(context: Context): Boolean {
        val result = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        // Only the three codes for missing, unavailable or unsupported hardware give false.
        // Success, no enrollment and any other result count as supported.
        return result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE &&
            result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE &&
            result != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
    }

    fun hasBiometric(context: Context): Boolean = isBiometricSupported(context)

    /**
     * The launcher argument is not read. The answer comes only from the stored set, compared with
     * the component's flattened string, and an absent set means nothing is locked.
     */
    @JvmStatic
    fun isLocked(launcher: StatefulLauncher?, componentName: ComponentName): Boolean =
        App.getLauncherPrefs().sharedPrefs.getStringSet("locked_apps", emptySet())!!
            .contains(componentName.flattenToString())
}
