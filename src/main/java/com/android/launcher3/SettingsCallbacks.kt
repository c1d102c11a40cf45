/*
 * Bundles several settings callbacks into one class. Each callback casts target to the type its
 * kind expects, so kind and target must match or the cast throws ClassCastException. Preference
 * clicks open an external integration, navigate or refresh widget preferences. Preference changes
 * update a dock preview, request a storage permission, toggle a picker's visibility or recreate
 * the activity. Insets are forwarded to a fragment, a deferred provider fills a proxy's component,
 * and a loaded font is applied to a text view.
 */
package com.android.launcher3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.preference.Preference

import com.karumi.dexter.Dexter

import projekt.launcher.R
import projekt.launcher.fragments.advanced.IntegrationsFragment
import projekt.launcher.fragments.layout.GridFragment
import projekt.launcher.fragments.layout.OverviewCustomizationFragment
import projekt.launcher.fragments.layout.WidgetFragment
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment
import projekt.launcher.fragments.layout.pages.InterfaceDesktopFragment
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment
import projekt.launcher.fragments.theming.ColorFragment
import projekt.launcher.fragments.theming.IconographyFragment
import projekt.launcher.preferences.ColorPickerPreference
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import javax.inject.Provider

class SettingsCallbacks(val target: Any, val kind: Int) :
        Deferred.DeferredHandler<NativeComponent>,
        FontLoader.FontLoadCallback, Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, OnApplyWindowInsetsListener, ClickDispatcher.Listener,
        ChangeDispatcher.Listener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            3 -> {
                // IntegrationsFragment
                val fragment = target as IntegrationsFragment

                // The intent is limited to one package by setPackage, so the activity is only
                // found if that package provides it.
                try {
                    fragment.startActivity(Intent("ninja.sesame.app.action.CONFIG_INTEGRATION").setPackage(
                            "ninja.sesame.app.edge"))
                } catch (e: ActivityNotFoundException) {
                    // No activity handles the integration intent
                }
            }
            6 -> {
                // WidgetFragment
                val fragment = (this.target as WidgetFragment)
                fragment.updatePreferenceStates()
                // Only kind 6 reports the click as handled; every other branch reaches the final
                // return false.
                return true
            }
            8 -> {
                // InterfaceDesktopFragment
                val fragment = (this.target as InterfaceDesktopFragment)
                NavigationUtils.findNavController(fragment)
                        .navigate(R.id.action_interfaceDesktopFragment_to_overviewCustomizationFragment, null)
            }
            else -> {
                // Any kind other than 3, 6 and 8 lands here, so target must then be an
                // IconographyFragment.
                val fragment = (target as IconographyFragment)
                NavigationUtils.findNavController(fragment)
                        .navigate(R.id.action_iconographyFragment_to_iconDrawerFragment, null)
            }
        }
        return false
    }

    override fun handle(provider: Provider<NativeComponent>) {
        // Runs once the deferred component is ready, and stores the provider's value in the
        // proxy's availableComponent.
        val proxy = target as NativeComponentProxy
        // The debug line is written only when the tag is loggable at DEBUG level.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        proxy.availableComponent.set(provider.get())
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            5 -> {
                val fragment = target as OverviewCustomizationFragment
                // Only the system bar insets are passed on, and the full insets object is returned
                // unchanged.
                fragment.applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            }
            else -> {
                // Every kind other than 5 is treated as a DrawerFolderFragment.
                val fragment = target as DrawerFolderFragment
                fragment.applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            }
        }
        return insets
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            4 -> {
                val fragment = target as GridFragment
                val pickerPreference = fragment.dockPreview
                // The new value must be an Int; for example, 5 becomes setGrid(1, 5) on the dock
                // preview.
                pickerPreference.setGrid(1, newValue as Int)
                return true
            }
            9 -> {
                // InterfaceDrawerFragment
                val fragment = target as InterfaceDrawerFragment
                val listener = StoragePermissionListener(newValue, fragment)
                Dexter.withContext(fragment.requireContext())
                        .withPermission("android.permission.READ_EXTERNAL_STORAGE").withListener(listener).check()
                // Returning false keeps the preference from saving the value now; the listener
                // holds newValue and the fragment for the permission result.
                return false
            }
            10 -> {
                // ColorPickerPreference
                val preference = target as ColorPickerPreference
                // The picker is hidden when the boolean becomes true and shown when it becomes
                // false.
                preference.setVisible(!(newValue as Boolean))
            }
            else -> {
                val fragment = target as ColorFragment
                // Kinds other than 4, 9 and 10 expect a ColorFragment and rebuild its activity on
                // any change.
                fragment.requireActivity().recreate()
            }
        }
        return true
    }

    override fun onFontLoaded(typeface: Typeface) {
        // The typeface goes to the text_primary view, which must be a TextView or the cast throws.
        val fragment = target as TypefaceFontFragment
        (fragment.findCachedViewById(R.id.text_primary) as TextView).typeface = typeface
    }
}
