/*
 * Acts as one object for several unrelated callbacks: preference clicks and changes, a task
 * completion, a billing purchase update and a biometric observer. It keeps two untyped references,
 * owner and target, and each method casts them to the concrete types it needs. So which method may
 * be called depends entirely on what was passed in at construction. No state is shared between
 * calls beyond those two references.
 */
package com.android.launcher3

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference

import projekt.launcher.R
import projekt.launcher.preferences.ColorPickerPreference
import androidx.lifecycle.Observer
import androidx.biometric.BiometricAccess
import androidx.biometric.BiometricPrompt
import com.android.billingclient.api.BillingResult

/**
 * An instance is only usable through the callback whose types match its owner and target; calling
 * any other method fails with a ClassCastException at its first cast.
 */
class IconSettingsHandler(
    val owner: Any,
    val target: Any
) : Observer<Any?>, Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val accentColoredIcons = owner as SwitchPreference
        val originalColoredIcons = target as SwitchPreference
        // The owner switch stays enabled only while the target switch is unchecked. The returned
        // true marks the click as handled.
        accentColoredIcons.setEnabled(!originalColoredIcons.isChecked)
        return true
    }

    fun handleResult(e: Exception?) {
        val completion = owner as LocationTask
        val result = target
        // A non-null exception wins, and the task fails without ever receiving target; on null,
        // target itself becomes the result, even when it is null.
        if (e != null) {
            completion.setException(e)
        } else {
            completion.setResult(result)
        }
    }

    fun onPurchasesUpdated(queryResult: BillingResult, list: List<*>) {
        val callback = owner as projekt.launcher.payments.PurchaseCallback
        val handler = target as PurchaseHandler
        var i = 0
        val iterator = list.iterator()
        // hand over the first matching purchase; report an error code when none matched
        while (iterator.hasNext()) {
            // Every element must be a PurchaseRecord. A match needs i to still be 0, the first
            // product id to equal the looked-up string, and a purchaseState other than 4. A
            // missing field defaults to 1, which passes; state 4 makes the inner expression 2, so
            // that record is skipped.
            val purchase = iterator.next() as PurchaseRecord
            if (i == 0 && EncodedStrings.get(-4587615244832L) == purchase.getProductIds().get(0) &&
                (if (purchase.json.optInt("purchaseState", 1) != 4) 1 else 2) == 1) {
                EncodedStrings.get(-4621974983200L)
                handler.handlePurchase(purchase)
                i = 1
            }
        }
        if (i == 0) {
            // parseInt throws NumberFormatException if the looked-up text is not an integer.
            callback.onError(Integer.parseInt(EncodedStrings.get(-4660629688864L)))
        }
    }

    override fun onChanged(value: Any?) {
        val fragment = owner as androidx.biometric.BiometricFragment
        val model = target as androidx.biometric.BiometricViewModel
        // A null value fails this cast, so only true or false emissions are expected.
        val pressPending = value as Boolean
        if (pressPending) {
            if (BiometricAccess.isManagingDeviceCredentialButton(fragment)) {
                BiometricAccess.launchConfirmCredential(fragment)
            } else {
                val currentModel = BiometricAccess.viewModel(fragment)
                // The view model's negative button text is used when present; otherwise the
                // default error message resource is sent.
                val sequence: CharSequence? = if (currentModel != null) BiometricAccess.negativeButtonText(currentModel) else null
                BiometricAccess.sendErrorAndDismiss(fragment, BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                    sequence ?: fragment.getString(R.string.default_error_msg))
                BiometricAccess.cancelAuthentication(fragment, 2)
            }
            // Clearing the flag means a new true emission is needed to act again; false emissions
            // do nothing at all.
            BiometricAccess.setNegativeButtonPressPending(model, false)
        }
    }

    /**
     * Returning true lets the preference store the new value, and a non-Boolean value fails the
     * cast. Removing the picker does not disable it, which is why it is re-enabled each time it is
     * added.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val preferenceCategory = owner as PreferenceCategory
        val folderIconTextColor = target as ColorPickerPreference
        // On true the color picker is added to the category and also enabled. On false it is only
        // removed from the category.
        if (newValue as Boolean) {
            preferenceCategory.addPreference(folderIconTextColor)
            folderIconTextColor.setEnabled(true)
        } else {
            preferenceCategory.removePreference(folderIconTextColor)
        }
        return true
    }
}
