/*
 * Routes several unrelated callbacks from settings screens, the smartspace view, search, billing
 * and biometric prompts through one listener class. Each callback casts source and target to the
 * pair of objects it expects, so an instance works only for the callback it was built for, and a
 * mismatched pair throws ClassCastException. Only onPreferenceChange reads kind, which picks one
 * of three preference pairs. onPreferenceClick and onPreferenceChange toggle related preferences,
 * while the other callbacks forward results to weather fetching, activity navigation, the billing
 * client or the biometric fragment.
 */
package com.android.launcher3

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.SearchView
import androidx.biometric.BiometricFragment
import androidx.biometric.BiometricViewModel
import androidx.biometric.BiometricAccess
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import androidx.preference.TwoStatePreference
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.activities.SettingsActivity
import projekt.launcher.fragments.SearchFragment
import projekt.launcher.fragments.theming.ColorFragment
import projekt.launcher.payments.BillingManager
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.views.smartspace.SmartspaceView
import androidx.lifecycle.Observer
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Used only for the casts in launchBillingFlow, which treat the list's first element as a
 * SkuDetails.
 */
private typealias SkuItem = SkuDetails

/** The package name of the item, as the library reads it from the item's JSON. */
private fun SkuDetails.getPackageName(): String = JSONObject(originalJson).optString("packageName")

/**
 * source and target are typed Any? and are cast at each call, so the pairing is checked only when
 * a callback runs.
 */
class SettingsChangeListener(
    @JvmField val source: Any?,
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : TaskSuccessListener, SearchView.OnCloseListener, Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener, Observer<Any?> {

    /**
     * Only a true checked on the time preference changes the date preference and persists
     * pref_smartspace_show_date as false. commit writes synchronously. Returning false leaves the
     * click unconsumed.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val timeInSmartspace: TwoStatePreference = source as SwitchPreference
        val dateInSmartspace: TwoStatePreference = target as SwitchPreference

        // When the time switch reads unchecked, neither the date switch nor the stored preference
        // is touched.
        if (timeInSmartspace.isChecked) {
            dateInSmartspace.setChecked(false)
            val editor = App.prefs.sharedPreferences.edit()
            editor.putBoolean("pref_smartspace_show_date", false)
            editor.commit()
        }
        return false
    }

    // The result argument is ignored; the location is read from the task held in source instead.
    override fun onSuccess(result: Any?) {
        val locationTask = source as LocationTask
        val smartspaceView = target as SmartspaceView
        // A null last known location ends the call without a fetch, so weatherCallback is not
        // invoked at all.
        val lastKnownLocation = locationTask.getResult() as Location?

        if (lastKnownLocation != null) {
            smartspaceView.weatherProvider.fetchWeather(
                LatLngValue(lastKnownLocation.latitude, lastKnownLocation.longitude),
                smartspaceView.weatherCallback
            )
        }
    }

    override fun onClose(): Boolean {
        val searchFragment = source as SearchFragment
        val searchContainer = target as WindowInsetsControllerCompat
        val activity = searchFragment.requireActivity() as SettingsActivity
        // Back navigation runs before the activity is told search closed, and the controller hides
        // afterwards.
        activity.onBackPressed()
        activity.onSearchClosed()
        searchContainer.hide(8)
        // Returning true tells SearchView the close was handled, so its default clear-and-collapse
        // behaviour does not run.
        return true
    }

    // A null list does nothing. An empty list throws IndexOutOfBoundsException at skuDetails[0],
    // and only the first element is ever sent to the billing client.
    fun launchBillingFlow(billingResult: BillingResult, skuDetails: List<*>?) {
        val billingManager = source as BillingManager
        val activity = target as Activity

        if (skuDetails != null) {
            // A null first element is added as is and then rejected by the null check below with
            // IllegalArgumentException.
            val skuItem = skuDetails[0] as SkuItem?
            val items = ArrayList<SkuItem?>()
            items.add(skuItem)
            if (items.isEmpty()) {
                throw IllegalArgumentException("SkuDetails must be provided.")
            }
            val size = items.size
            for (i in 0 until size) {
                if (items[i] == null) {
                    throw IllegalArgumentException("SKU cannot be null.")
                }
            }
            if (items.size > 1) {
                val first = items[0]!!
                val type = first.getType()
                val typeCount = items.size
                for (i in 0 until typeCount) {
                    val other = items[i]!!
                    // Pairs where either side is play_pass_subs are exempt. For example, first
                    // "subs" and other "inapp" throws, while first "play_pass_subs" never throws
                    // here.
                    if (type != "play_pass_subs" && other.getType() != "play_pass_subs"
                        && type != other.getType()
                    ) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
                // Package names are compared under the same play_pass_subs exemption as the types
                // above.
                val packageName = first.getPackageName()
                val packageCount = items.size
                for (i in 0 until packageCount) {
                    val other = items[i]!!
                    if (type != "play_pass_subs" && other.getType() != "play_pass_subs"
                        && packageName != other.getPackageName()
                    ) {
                        throw IllegalArgumentException("All SKUs must have the same package name.")
                    }
                }
            }
            // The library checks the client and sends the buy intent; its result is reported to
            // the BillingManager's listener.
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(items[0]!!).build()
            // Only the immediate response code is checked here; later purchase results reach the
            // BillingManager's listener as the comment above notes.
            val result = billingManager.client.launchBillingFlow(activity, flowParams)
            // Response code 7 means the item is already owned
            if (result.responseCode == 7) {
                billingManager.refreshPurchases(null)
            }
        }
    }

    // Observes biometric authentication errors. A null value does nothing, and a non-null one is
    // handled and then cleared from errorViewModel.
    override fun onChanged(value: Any?) {
        val fragment = source as BiometricFragment
        val errorViewModel = target as BiometricViewModel
        val error = value

        if (error != null) {
            var errorCode = BiometricAccess.errorCode(error)
            var errorMessage = BiometricAccess.errorMessage(error)
            var dismissDelay = 0
            val knownError: Boolean
            when (errorCode) {
                // Code 6 and anything outside 1 to 15 fall through as unknown. For example, 6 and
                // 20 both become 8 below before any handling.
                1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15 -> knownError = true
                else -> knownError = false
            }
            // Unknown error codes are reported as vendor errors
            if (!knownError) {
                errorCode = 8
            }

            val viewModel = BiometricAccess.viewModel(fragment)
            // Without a view model, the error is only logged, but it is still cleared afterwards.
            if (viewModel == null) {
                Log.e("BiometricFragment", "Unable to handle authentication error. View model was null.")
            } else {
                val context = fragment.context
                val sdkInt = Build.VERSION.SDK_INT
                // Below API 29, codes 7 and 9 launch the confirm-credential screen instead of
                // reporting the error, but only when the device is secured and the device
                // credential is allowed.
                if (sdkInt < 29 && (errorCode == 7 || errorCode == 9)
                    && context != null && BiometricAccess.isDeviceSecured(context)
                    && BiometricAccess.isDeviceCredentialAllowed(viewModel)
                ) {
                    BiometricAccess.launchConfirmCredential(fragment)
                } else if (BiometricAccess.isUsingFingerprintDialog(fragment)) {
                    if (errorMessage == null) {
                        // A missing message is filled in from errorCode after remapping, so an
                        // unknown code gets the string for 8.
                        errorMessage = BiometricAccess.fingerprintErrorString(
                            fragment.context,
                            errorCode
                        )
                    }
                    // For code 5 the error is forwarded only when canceledFrom is 0 or 3, while
                    // dismiss runs in every case.
                    if (errorCode == 5) {
                        val canceledFrom = BiometricAccess.canceledFrom(viewModel)
                        if (canceledFrom == 0 || canceledFrom == 3) {
                            BiometricAccess.sendErrorToClient(fragment, errorCode, errorMessage)
                        }
                        BiometricAccess.dismiss(fragment)
                    } else {
                        if (BiometricAccess.isDismissedInstantly(viewModel)) {
                            BiometricAccess.sendErrorAndDismiss(fragment, errorCode, errorMessage)
                        } else {
                            // Show the error in the UI.
                            BiometricAccess.showFingerprintErrorMessage(fragment, errorMessage)

                            // Send the error to the client after a delay, so the user has time to read it.
                            val handler = BiometricAccess.handler(fragment)
                            // Reports the error and dismisses the prompt after the delay chosen
                            // below, using errorCode and errorMessage as they stand at this point.
                            val sendError = Runnable { BiometricAccess.sendErrorAndDismiss(fragment, errorCode, errorMessage) }
                            val delayContext = fragment.context
                            if (delayContext != null) {
                                // The delay is 2000 ms unless the device runs API 28 and
                                // shouldHideFingerprintDialog is true, in which case it is 0. A
                                // missing context also gives 2000 ms.
                                if (sdkInt != 28
                                    || !BiometricAccess.shouldHideFingerprintDialog(delayContext)
                                ) {
                                    dismissDelay = 2000
                                }
                            } else {
                                dismissDelay = 2000
                            }
                            // Even a 0 ms delay is posted to the handler, so the report runs later
                            // on the handler's thread rather than inline.
                            handler.postDelayed(sendError, dismissDelay.toLong())
                        }
                        // Once this flag is set, later errors in this branch skip the UI display
                        // and the delay and go straight to sendErrorAndDismiss.
                        BiometricAccess.setDismissedInstantly(viewModel, true)
                    }
                } else {
                    // Send error to client immediately.
                    BiometricAccess.sendErrorAndDismiss(fragment,
                        errorCode,
                        errorMessage ?: (fragment.getString(R.string.default_error_msg) + " " + errorCode)
                    )
                }
            }
            // Runs after every non-null error, whichever branch handled it, so the same error
            // value is not handled twice.
            BiometricAccess.clearAuthenticationError(errorViewModel)
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // kind 2 toggles visibility, kind 4 adds or removes the dock colour picker, and every
        // other value handles the app drawer text colour picker.
        when (kind) {
            2 -> {
                val dockIndicatorStyle = source as Preference
                val dockIndicatorAnimation = target as Preference
                // newValue must be a Boolean, because these branches expect switch preferences,
                // and any other type throws ClassCastException.
                val isChecked = newValue as Boolean
                dockIndicatorStyle.setVisible(isChecked)
                dockIndicatorAnimation.setVisible(isChecked)
                // Returning true lets the preference store the new value.
                return true
            }

            4 -> {
                val dockBackground: PreferenceGroup = source as PreferenceCategory
                val colorFragment = target as ColorFragment
                val isChecked = newValue as Boolean
                // The colour preference comes from the ColorFragment held in target, and it is
                // added to or removed from the category held in source.
                val themeColorPickerPreference = colorFragment.getDockColorPreference()

                if (isChecked) {
                    dockBackground.addPreference(themeColorPickerPreference)
                } else {
                    dockBackground.removePreference(themeColorPickerPreference)
                }
                return true
            }

            else -> {
                // Unlike kind 2, this branch changes the category's membership rather than
                // visibility, so the picker leaves the category while unchecked.
                val preferenceCategory: PreferenceGroup = source as PreferenceCategory
                val appDrawerIconTextColor: Preference = target as ColorPickerPreference

                if (newValue as Boolean) {
                    preferenceCategory.addPreference(appDrawerIconTextColor)
                    // The picker is re-enabled each time it is added back. Removing it does not
                    // change its enabled state.
                    appDrawerIconTextColor.setEnabled(true)
                } else {
                    preferenceCategory.removePreference(appDrawerIconTextColor)
                }
                return true
            }
        }
    }
}
