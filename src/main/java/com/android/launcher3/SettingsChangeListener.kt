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
import androidx.biometric.yJa6wS7OqKsLDI4b
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import androidx.preference.TwoStatePreference
import com.android.billingclient.api.ProxyBillingActivity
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
 * One listener class serves several unrelated callbacks. Each callback casts source and target to
 * its own types, and kind is read only by onPreferenceChange. An instance must be built with the
 * pair its callback expects, or the casts throw ClassCastException.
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

        if (timeInSmartspace.isChecked) {
            dateInSmartspace.setChecked(false)
            val editor = App.Companion.getPrefs().sharedPreferences.edit()
            editor.putBoolean("pref_smartspace_show_date", false)
            editor.commit()
        }
        return false
    }

    /**
     * The result argument is ignored and the location is read from the task; a null location skips
     * the weather fetch.
     */
    override fun onSuccess(result: Any?) {
        val locationTask = source as LocationTask
        val smartspaceView = target as SmartspaceView
        val lastKnownLocation = locationTask.getResult() as Location?

        if (lastKnownLocation != null) {
            smartspaceView.weatherClient.fetchWeather(
                GeoPoint(lastKnownLocation.latitude, lastKnownLocation.longitude),
                smartspaceView.weatherCallback
            )
        }
    }

    /**
     * Returning true marks the close as handled, so SearchView skips its default clearing and
     * iconifying.
     */
    override fun onClose(): Boolean {
        val searchFragment = source as SearchFragment
        val searchContainer = target as WindowInsetsControllerCompat
        val activity = searchFragment.requireActivity() as SettingsActivity
        activity.onBackPressed()
        activity.onSearchClosed()
        searchContainer.hide(8)
        return true
    }

    fun launchBillingFlow(billingResult: BillingResponse, skuDetails: List<*>?) {
        val billingManager = source as BillingManager
        val activity = target as Activity

        // A null list does nothing. Only the first element is used, and an empty list throws
        // IndexOutOfBoundsException here.
        if (skuDetails != null) {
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
            // The type and package checks run only with more than one item, and a pair is exempt
            // when either side is play_pass_subs.
            if (items.size > 1) {
                val first = items[0]!!
                val type = first.getType()
                val typeCount = items.size
                for (i in 0 until typeCount) {
                    val other = items[i]!!
                    if (type != "play_pass_subs" && other.getType() != "play_pass_subs"
                        && type != other.getType()
                    ) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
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
            val flowParams = PurchaseFlowParams()
            // A non-empty package name on the first item is enough to count as a non-default
            // parameter in the extra-params check below.
            flowParams.hasSkuPackageName = !items[0]!!.getPackageName().isEmpty()
            flowParams.accountId = null
            flowParams.obfuscatedProfileId = null
            flowParams.oldSkuPurchaseToken = null
            flowParams.prorationMode = 0
            flowParams.skuDetailsList = items
            flowParams.vrPurchaseFlow = false
            CJD2RHgyoZp3MuIQdql.x4XvYoW6eS7Ym5F(-756504416800L)
            val billingClient = billingManager.billingClient

            var result: BillingResponse
            // The three nested labeled runs act as jump targets. Returning to disconnected falls
            // through to SERVICE_DISCONNECTED and then the shared broadcast. Returning to failed
            // skips straight to broadcasting the result already set. Returning to reported skips
            // the shared broadcast entirely. So result must be assigned before any return@failed
            // or return@reported.
            run reported@{
                run failed@{
                    run disconnected@{
                        if (billingClient.isReady()) {
                            val skuList = ArrayList<SkuItem?>()
                            skuList.addAll(flowParams.skuDetailsList)
                            val firstSku = skuList[0]!!
                            val skuType = firstSku.getType()
                            if (skuType == "subs" && !billingClient.subscriptionsSupported) {
                                BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.")
                                result = BillingResponses.SUBSCRIPTIONS_NOT_SUPPORTED
                            } else if (!(!flowParams.vrPurchaseFlow && flowParams.accountId == null
                                        && flowParams.obfuscatedProfileId == null && flowParams.prorationMode == 0
                                        && !flowParams.hasSkuPackageName)
                                && !billingClient.extraParamsSupported
                            ) {
                                // Any non-default flow parameter needs extra params support
                                BillingLog.warn(
                                    "BillingClient",
                                    "Current client doesn't support extra params for buy intent."
                                )
                                result = BillingResponses.EXTRA_PARAMS_NOT_SUPPORTED
                            } else {
                                // The multi-item check only applies with more than one item;
                                // otherwise the flow ends with MULTI_ITEM_NOT_SUPPORTED.
                                if (skuList.size <= 1 || billingClient.multiItemPurchaseSupported) {
                                    var skuNames = ""
                                    // Joins the items with ", " and no trailing separator, so
                                    // three items give "a, b, c". The result is used only in log
                                    // messages.
                                    for (i in 0 until skuList.size) {
                                        val prefix = skuNames
                                        val sku = skuList[i].toString()
                                        skuNames = StringConcat.join(
                                            StringBuilder(prefix.length + sku.length), prefix, sku
                                        )
                                        if (i < skuList.size - 1) {
                                            skuNames = skuNames + ", "
                                        }
                                    }
                                    // 41 is the combined length of the two fixed literals (28 +
                                    // 13); it is only a capacity hint for the builder.
                                    BillingLog.info(
                                        "BillingClient",
                                        StringBuilder(skuNames.length + 41 + skuType.length)
                                            .append("Constructing buy intent for ").append(skuNames)
                                            .append(", item type: ").append(skuType).toString()
                                    )
                                    val callable: Callable<*>
                                    val handler: Handler
                                    if (billingClient.extraParamsSupported) {
                                        val api9Supported = billingClient.api9Supported
                                        val pendingPurchasesEnabled = billingClient.pendingPurchasesEnabled
                                        val libraryVersion = billingClient.libraryVersion
                                        val extraParams = Bundle()
                                        extraParams.putString("playBillingLibraryVersion", libraryVersion)
                                        val prorationMode = flowParams.prorationMode
                                        if (prorationMode != 0) {
                                            extraParams.putInt("prorationMode", prorationMode)
                                        }
                                        if (!TextUtils.isEmpty(flowParams.accountId)) {
                                            extraParams.putString("accountId", flowParams.accountId)
                                        }
                                        if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                                            extraParams.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId)
                                        }
                                        if (flowParams.vrPurchaseFlow) {
                                            extraParams.putBoolean("vr", true)
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putStringArrayList(
                                                "skusToReplace",
                                                ArrayList(Arrays.asList(*arrayOf<String?>(null)))
                                            )
                                        }
                                        if (!TextUtils.isEmpty(flowParams.oldSkuPurchaseToken)) {
                                            extraParams.putString("oldSkuPurchaseToken", flowParams.oldSkuPurchaseToken)
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("oldSkuPurchaseId", null)
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("paymentsPurchaseParams", null)
                                        }
                                        if (api9Supported && pendingPurchasesEnabled) {
                                            extraParams.putBoolean("enablePendingPurchases", true)
                                        }
                                        val skuDetailsTokens = ArrayList<String>()
                                        val offerIdTokens = ArrayList<String>()
                                        val offerIds = ArrayList<String>()
                                        val offerTypes = ArrayList<Int>()
                                        val serializedDocIds = ArrayList<String>()
                                        val count = skuList.size
                                        var hasOfferIdToken = false
                                        var hasOfferId = false
                                        var hasOfferType = false
                                        var hasSerializedDocId = false
                                        // Every item adds one entry to each offer list, even an
                                        // empty one, so the lists stay index-aligned with skuList.
                                        // The has* flags only decide whether a list is sent at
                                        // all.
                                        for (i in 0 until count) {
                                            val item = skuList[i]!!
                                            if (!item.json.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add(item.json.optString("skuDetailsToken"))
                                            }
                                            val originalJson = item.originalJson
                                            var offerIdToken = ""
                                            // A malformed originalJson leaves offerIdToken empty
                                            // rather than failing the purchase.
                                            try {
                                                offerIdToken = JSONObject(originalJson).optString("offer_id_token")
                                            } catch (e: JSONException) {
                                            }
                                            val offerId = item.json.optString("offer_id")
                                            val offerType = item.json.optInt("offer_type")
                                            val serializedDocId = item.json.optString("serializedDocid")
                                            offerIdTokens.add(offerIdToken)
                                            hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                                            offerIds.add(offerId)
                                            hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                                            offerTypes.add(offerType)
                                            hasOfferType = hasOfferType or (offerType != 0)
                                            hasSerializedDocId = hasSerializedDocId or !TextUtils.isEmpty(serializedDocId)
                                            serializedDocIds.add(serializedDocId)
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                        }
                                        // This is the only per-item field whose lack of support
                                        // aborts the flow: OFFER_ID_TOKEN_NOT_SUPPORTED is
                                        // returned and broadcast, and the other offer lists are
                                        // never added.
                                        if (hasOfferIdToken) {
                                            if (!billingClient.offerIdTokenSupported) {
                                                result = BillingResponses.OFFER_ID_TOKEN_NOT_SUPPORTED
                                                return@failed
                                            }
                                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                                        }
                                        if (hasOfferId) {
                                            extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                                        }
                                        if (hasOfferType) {
                                            extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                                        }
                                        if (hasSerializedDocId) {
                                            extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                        }
                                        val hasSkuPackageName: Boolean
                                        if (!TextUtils.isEmpty(firstSku.getPackageName())) {
                                            extraParams.putString("skuPackageName", firstSku.getPackageName())
                                            hasSkuPackageName = true
                                        } else {
                                            hasSkuPackageName = false
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("accountName", null)
                                        }
                                        // The first item goes to the callable directly, so only
                                        // items from index 1 are listed here. For three items,
                                        // both lists hold two entries.
                                        if (skuList.size > 1) {
                                            val additionalSkus = ArrayList<String>(skuList.size - 1)
                                            val additionalSkuTypes = ArrayList<String>(skuList.size - 1)
                                            for (i in 1 until skuList.size) {
                                                additionalSkus.add(skuList[i]!!.getSku())
                                                additionalSkuTypes.add(skuList[i]!!.getType())
                                            }
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus)
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                        }
                                        // An unresolvable proxy package does not abort the flow;
                                        // its version is recorded as "package not found".
                                        if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                                            val proxyPackage = activity.intent.getStringExtra("PROXY_PACKAGE")
                                            extraParams.putString("proxyPackage", proxyPackage)
                                            try {
                                                extraParams.putString(
                                                    "proxyPackageVersion",
                                                    billingClient.context.packageManager
                                                        .getPackageInfo(proxyPackage!!, 0).versionName
                                                )
                                            } catch (e: PackageManager.NameNotFoundException) {
                                                extraParams.putString("proxyPackageVersion", "package not found")
                                            }
                                        }
                                        // 15 needs both api15Supported and a non-empty package
                                        // name on the first item; otherwise 9 when supported, else
                                        // 7 for a VR flow and 6 for all others.
                                        val apiVersion: Int
                                        if (billingClient.api15Supported && hasSkuPackageName) {
                                            apiVersion = 15
                                        } else if (billingClient.api9Supported) {
                                            apiVersion = 9
                                        } else {
                                            apiVersion = if (flowParams.vrPurchaseFlow) 7 else 6
                                        }
                                        callable = BuyIntentExtraParamsCallable(
                                            billingClient, apiVersion, firstSku, skuType, flowParams, extraParams
                                        )
                                        handler = billingClient.uiHandler
                                    } else {
                                        val buyIntentCallable = BuyIntentCallable(billingClient, firstSku, skuType)
                                        handler = billingClient.uiHandler
                                        callable = buyIntentCallable
                                    }
                                    // The same 5000 ms bounds both the async task and the wait on
                                    // its result. A timeout or cancellation reports TIMED_OUT; any
                                    // other exception is treated as a disconnected service.
                                    val future: Future<*> = billingClient.executeAsync(callable, 5000L, null, handler)
                                    try {
                                        val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                                        val responseCode = BillingLog.getResponseCode(buyIntentBundle, "BillingClient")
                                        BillingLog.getDebugMessage(buyIntentBundle, "BillingClient")
                                        // A nonzero service response is broadcast here and then
                                        // jumps past the shared broadcast, so it is reported
                                        // exactly once.
                                        if (responseCode != 0) {
                                            BillingLog.warn(
                                                "BillingClient",
                                                StringBuilder(52)
                                                    .append("Unable to buy item, Error response code: ")
                                                    .append(responseCode).toString()
                                            )
                                            result = BillingResponse()
                                            result.responseCode = responseCode
                                            billingClient.broadcastResult(result)
                                            return@reported
                                        }
                                        val intent = Intent(activity, ProxyBillingActivity::class.java)
                                        intent.putExtra(
                                            "BUY_INTENT",
                                            buyIntentBundle!!.getParcelable<PendingIntent>("BUY_INTENT")
                                        )
                                        activity.startActivity(intent)
                                    } catch (e: Exception) {
                                        if (e is TimeoutException || e is CancellationException) {
                                            BillingLog.warn(
                                                "BillingClient",
                                                StringBuilder(skuNames.length + 68)
                                                    .append("Time out while launching billing flow: ; for sku: ")
                                                    .append(skuNames).append("; try to reconnect").toString()
                                            )
                                            result = BillingResponses.TIMED_OUT
                                            return@failed
                                        }
                                        BillingLog.warn(
                                            "BillingClient",
                                            StringBuilder(skuNames.length + 69)
                                                .append("Exception while launching billing flow: ; for sku: ")
                                                .append(skuNames).append("; try to reconnect").toString()
                                        )
                                        return@disconnected
                                    }
                                    // Success is not broadcast; OK jumps past the shared broadcast
                                    // and only reaches the response-code 7 check below.
                                    result = BillingResponses.OK
                                    return@reported
                                }
                                BillingLog.warn("BillingClient", "Current client doesn't support multi-item purchases.")
                                result = BillingResponses.MULTI_ITEM_NOT_SUPPORTED
                            }
                            return@failed
                        }
                    }
                    result = BillingResponses.SERVICE_DISCONNECTED
                }
                billingClient.broadcastResult(result)
            }
            // Response code 7 means the item is already owned
            if (result.responseCode == 7) {
                billingManager.refreshPurchases(null)
            }
        }
    }

    override fun onChanged(value: Any?) {
        val fragment = source as BiometricFragment
        val errorViewModel = target as BiometricViewModel
        val error = value as BiometricError?

        if (error != null) {
            var errorCode = error.errorCode
            var errorMessage = error.errorMessage
            var dismissDelay = 0
            val knownError: Boolean
            // 6 is not in the known set, so it is remapped to 8 along with 0 and anything above
            // 15.
            when (errorCode) {
                1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15 -> knownError = true
                else -> knownError = false
            }
            // Unknown error codes are reported as vendor errors
            if (!knownError) {
                errorCode = 8
            }

            val viewModel = fragment.vqY0k6FZ33KzvdtAmZ7R()
            if (viewModel == null) {
                Log.e("BiometricFragment", "Unable to handle authentication error. View model was null.")
            } else {
                val context = fragment.context
                val sdkInt = Build.VERSION.SDK_INT
                // Below API 29, codes 7 and 9 take the pJwyKOjvUAN path instead of reporting the
                // error, but only when the device is secured and yJa6wS7OqKsLDI4b.coTpnhu9b4d5P
                // returns true.
                if (sdkInt < 29 && (errorCode == 7 || errorCode == 9)
                    && context != null && DeviceCredentials.isDeviceSecured(context)
                    && yJa6wS7OqKsLDI4b.coTpnhu9b4d5P(viewModel.cpwy0mcFDEOAb6knikmxUCiSE())
                ) {
                    fragment.pJwyKOjvUAN()
                } else if (fragment.EnCKzZSnSd7TmbIfznqTV7()) {
                    if (errorMessage == null) {
                        errorMessage = BiometricErrorMessages.forCode(
                            fragment.context,
                            errorCode
                        )
                    }
                    // For code 5 the error is forwarded only when canceledFrom is 0 or 3, while
                    // KHT110cRW1xlPbZNq7dcJGIT runs in every case.
                    if (errorCode == 5) {
                        val canceledFrom = viewModel.HONGFEh4YnX4cwGEjecaq7qs
                        if (canceledFrom == 0 || canceledFrom == 3) {
                            fragment.HwX8nCtmqvcgvQ8HU5(errorCode, errorMessage)
                        }
                        fragment.KHT110cRW1xlPbZNq7dcJGIT()
                    } else {
                        if (viewModel.Yi0KgP6AyxnSZ0XW3WehrZB4m4oBc) {
                            fragment.vEO8owqnokHAVTzo2Ysz3M(errorCode, errorMessage)
                        } else {
                            // Show the error in the UI.
                            fragment.iYotvxm0nIgfkjOqIQEyvlI(errorMessage)

                            // Send the error to the client after a delay, so the user has time to read it.
                            val handler = fragment.WFR3Gwt7NX3O7WD7S1RYWkY.oYpTVpPQv9WKrskoMzjLiESNAT
                            val sendError = DelayedErrorSender(fragment, errorCode, errorMessage)
                            val delayContext = fragment.context
                            if (delayContext != null) {
                                // The delay is 2000 ms except on API 28 devices matching
                                // hide_fingerprint_instantly_prefixes, which get 0. Without a
                                // context the delay is always 2000 ms.
                                if (sdkInt != 28
                                    || !DeviceModels.matchesAny(delayContext, R.array.hide_fingerprint_instantly_prefixes)
                                ) {
                                    dismissDelay = 2000
                                }
                            } else {
                                dismissDelay = 2000
                            }
                            handler.postDelayed(sendError, dismissDelay.toLong())
                        }
                        // Once this flag is set, later errors in this branch skip the UI display
                        // and the delay and go straight to vEO8owqnokHAVTzo2Ysz3M.
                        viewModel.Yi0KgP6AyxnSZ0XW3WehrZB4m4oBc = true
                    }
                } else {
                    // Send error to client immediately.
                    fragment.vEO8owqnokHAVTzo2Ysz3M(
                        errorCode,
                        errorMessage ?: (fragment.getString(R.string.default_error_msg) + " " + errorCode)
                    )
                }
            }
            // Cleared after every non-null error, including when the view model lookup failed.
            errorViewModel.HONGFEh4YnX4cwGEjecaq7qs(null)
        }
    }

    /**
     * newValue must be a Boolean in every branch, or the cast throws. Any kind other than 2 or 4
     * assumes the app drawer pair. Every branch returns true, so the new value is always stored.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            2 -> {
                val dockIndicatorStyle = source as Preference
                val dockIndicatorAnimation = target as Preference
                val isChecked = newValue as Boolean
                dockIndicatorStyle.setVisible(isChecked)
                dockIndicatorAnimation.setVisible(isChecked)
                return true
            }

            4 -> {
                val dockBackground: PreferenceGroup = source as PreferenceCategory
                val colorFragment = target as ColorFragment
                val isChecked = newValue as Boolean
                val themeColorPickerPreference = colorFragment.getDockColorPreference()

                if (isChecked) {
                    dockBackground.addPreference(themeColorPickerPreference)
                } else {
                    dockBackground.removePreference(themeColorPickerPreference)
                }
                return true
            }

            else -> {
                val preferenceCategory: PreferenceGroup = source as PreferenceCategory
                val appDrawerIconTextColor: Preference = target as ColorPickerPreference

                if (newValue as Boolean) {
                    preferenceCategory.addPreference(appDrawerIconTextColor)
                    appDrawerIconTextColor.setEnabled(true)
                } else {
                    preferenceCategory.removePreference(appDrawerIconTextColor)
                }
                return true
            }
        }
    }
}
