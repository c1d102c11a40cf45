/*
 * Serves as one listener for many settings screens, with the integer kind choosing which branch
 * each callback runs and which type target is cast to. Preference clicks move between settings
 * screens, open a weather location dialog, or route to notification access settings. Preference
 * changes update dependent preferences, the grid preview or stored flags, or start a permission
 * check. Fragment results rebuild drawer folder contents from apps picked elsewhere. Other
 * callbacks apply a loaded typeface, restore a title, forward system bar insets, and post a
 * gzipped JSON request whose outcome becomes a status, redirect URL and wait time.
 */
package com.android.launcher3

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.karumi.dexter.Dexter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.activities.ChooseIconActivity
import projekt.launcher.fragments.advanced.IntegrationsFragment
import projekt.launcher.fragments.behaviour.GesturesFragment
import projekt.launcher.fragments.layout.GridFragment
import projekt.launcher.fragments.layout.InterfaceFragment
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment
import projekt.launcher.fragments.layout.pages.DrawerTabFragment
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment
import projekt.launcher.fragments.layout.pages.InterfaceRecentsFragment
import projekt.launcher.fragments.layout.widgets.Smartspace
import projekt.launcher.fragments.theming.IconographyFragment
import projekt.launcher.preferences.GridPreviewPreference
import projekt.launcher.preferences.NotificationServicePreference
import projekt.launcher.preferences.SeekBarPreference
import projekt.launcher.providers.DrawerFolderInfo
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.viewbinding.ViewBindings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import androidx.appcompat.app.AlertDialog
import com.android.launcher3.AppInfo

/**
 * target and kind must be paired correctly, because every callback casts target with as, and a
 * mismatch throws ClassCastException when that callback runs rather than when the listener is
 * built.
 */
class LauncherSettingsListener(val target: Any, val kind: Int) :
    FragmentResultListener,
    SearchView.OnCloseListener, OnApplyWindowInsetsListener,
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
    FontLoader.FontLoadCallback {

    /**
     * Kinds 11, 17 and 20 only navigate and return false, kind 19 opens a dialog, and any other
     * kind is treated as a notification service preference and returns true.
     */
    override fun onPreferenceClick(preference: Preference): Boolean { return when (kind) {
        11 -> {
            val fragment = target as InterfaceFragment
            NavHostFragment.findNavController(fragment)
                .navigate(R.id.action_interfaceFragment_to_interfaceDrawerFragment, null)

            false
        }
        17 -> {
            val fragment = target as InterfaceDrawerFragment
            NavHostFragment.findNavController(fragment)
                .navigate(R.id.action_interfaceDrawerFragment_to_drawerFolderFragment, null)

            false
        }
        19 -> {
            val smartspace = target as Smartspace
            val view = smartspace.layoutInflater.inflate(R.layout.weather_location_dialog, null, false)

            // missingId is moved forward before each lookup, so if a lookup returns null, the
            // exception below names the view that was not found.
            var missingId = R.id.manual_city_name
            val manualCityName = ViewBindings.findChildViewById(view, R.id.manual_city_name) as EditText?
            if (manualCityName != null) {
                missingId = R.id.radio_auto
                val radioAuto = ViewBindings.findChildViewById(view, R.id.radio_auto) as RadioButton?
                if (radioAuto != null) {
                    missingId = R.id.radio_manual
                    val radioManual = ViewBindings.findChildViewById(view, R.id.radio_manual) as RadioButton?
                    if (radioManual != null) {
                        // The inflated dialog view itself is the root LinearLayout that the dialog
                        // shows.
                        val root = view as LinearLayout
                        val binding = WeatherLocationDialogBinding(root, manualCityName, radioAuto, radioManual)

                        // Radio button checks
                        radioAuto.setOnCheckedChangeListener(AutoLocationCheckListener(smartspace, binding))
                        radioManual.setOnCheckedChangeListener(ManualLocationCheckListener(binding))

                        // Is auto location enabled?
                        val context = smartspace.requireContext()
                        // Auto is selected only when the stored flag is true and fine or coarse
                        // location is granted. For example, a flag of true with both permissions
                        // denied gives isAutomatic false, so manual is checked.
                        val isAutomatic =
                            App.prefs.sharedPreferences.getBoolean("pref_weather_location_auto", false) &&
                                    (ContextCompat.checkSelfPermission(context,
                                        "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(context,
                                                "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)

                        radioAuto.isChecked = isAutomatic
                        radioManual.isChecked = !isAutomatic

                        // The manual field is filled from the stored custom location whichever
                        // radio button ends up checked.
                        manualCityName.setText(App.prefs.getCustomLocation())

                        AlertDialog.Builder(smartspace.requireContext()).apply {
                            setView(root)
                            setTitle(R.string.weather_provider_owm_title)
                            // The OK handler gets the binding, fragment, preference and mode 2 to
                            // act on the user's choice, while Cancel only dismisses.
                            setPositiveButton(android.R.string.ok,
                                SettingsClickListener(binding, smartspace, preference, 2))
                            setNegativeButton(android.R.string.cancel, null)
                        }.show()

                        // This return leaves the whole function with false, so the throw below is
                        // never reached once the dialog is shown.
                        return false
                    }
                }
            }

            // This is reached only when one of the three child lookups returned null.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        20 -> {
            val fragment = target as IconographyFragment
            NavHostFragment.findNavController(fragment)
                .navigate(R.id.action_iconographyFragment_to_iconFolderFragment, null)

            false
        }
        else -> {
            val servicePreference = target as NotificationServicePreference
            // Only results 0, 1 and 2 have a branch; any other result does nothing but still
            // reports the click as handled.
            val result = NotificationAccessUtils.getAccessState(servicePreference.accessState)

            when (result) {
                0 -> {
                    val intent = Intent("android.settings.NOTIFICATION_SETTINGS").apply {
                        // The new-task flag lets the start succeed even if the preference's
                        // context is not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra(":settings:fragment_args_key", "notification_badging")
                    }

                    // If no activity handles the settings action, the failure is swallowed and the
                    // method still returns true.
                    try {
                        servicePreference.context.startActivity(intent)
                    } catch (ignored: ActivityNotFoundException) {
                    }
                }
                // For result 1, the explanatory dialog appears only when isAtLeastQ is true;
                // otherwise the click has no visible effect.
                1 -> if (AppListUtils.isAtLeastQ) {
                    val context = servicePreference.context
                    val app = context.getString(R.string.derived_app_name)
                    val message = context.getString(R.string.msg_missing_notification_access, app)

                    AlertDialog.Builder(servicePreference.context).apply {
                        setTitle(R.string.title_missing_notification_access)
                        setMessage(message)
                        setNegativeButton(android.R.string.cancel, null)
                        setPositiveButton(
                            R.string.title_change_settings,
                            { _, _ -> servicePreference.openNotificationSettings() }
                        )
                    }.show()
                }
                2 -> {
                    servicePreference.openNotificationSettings()
                }
            }

            true
        }
    }
    }

    /**
     * Returning false rejects the new value, so the preference does not store it. Kind 8 and the
     * default branch return false, and every other kind returns true.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean { return when (kind) {
        8 -> {
            val fragment = target as IntegrationsFragment
            AlertDialog.Builder(fragment.requireContext()).apply {
                setTitle(R.string.google_companion_dialog_title)
                setMessage(R.string.google_companion_dialog_message)
                setPositiveButton(R.string.google_companion_dialog_button, GoogleCompanionListener(fragment, 0))
            }.show()

            // The value is not stored here, so the switch keeps its old state until the dialog's
            // listener acts.
            false
        }
        9 -> {
            val fragment = target as GesturesFragment

            // newValue must be a String. Values other than the three listed are accepted without
            // any extra step.
            when (newValue as String) {
                "screen_lock_accessibility" -> {
                    GestureActions.showDeviceAdminDialog(fragment.requireContext(), true)
                }
                "screen_lock_device_admin" -> {
                    GestureActions.ensureDeviceAdmin(fragment.requireContext())
                }
                "screen_lock_rooted" -> {
                    RootAccessHelper.check(fragment.requireContext())
                }
            }

            true
        }
        10 -> {
            val fragment = target as GridFragment
            val key = preference.key
            val gridPreview: GridPreviewPreference
            val rows: Int
            val columns: Int

            // When this runs the new value is not yet stored, so the changed size comes from
            // newValue and the other from prefs. For example, changing columns to 5 with stored
            // rows of 4 calls setGrid(4, 5). Stored rows fall back to the device profile's
            // numRows.
            if (key == "pref_desktop_columns") {
                gridPreview = fragment.desktopPreview
                val prefs = App.prefs
                rows = prefs.getDesktopRows(prefs.getInvariantDeviceProfile().numRows)
                columns = newValue as Int
            } else {
                // Keys other than desktop rows or columns are accepted without updating the
                // preview.
                if (key != "pref_desktop_rows") {
                    return true
                }
                gridPreview = fragment.desktopPreview
                rows = newValue as Int
                columns = App.prefs.getDesktopColumnCount()
            }

            gridPreview.setGrid(rows, columns)

            true
        }
        // The target list preference is disabled exactly when the new value equals "hidden".
        12 -> {
            (target as ListPreference).setEnabled("hidden" != newValue)

            true
        }
        15 -> {
            val switchPreference = target as SwitchPreference
            val boolean = newValue as Boolean
            switchPreference.setEnabled(boolean)

            // Switching off also unchecks the switch; switching on leaves it as it was.
            if (!boolean) {
                switchPreference.setChecked(false)
            }

            true
        }
        16 -> {
            val dimmerStrength = target as SeekBarPreference
            // Comparing with true turns null or any non-Boolean value into false rather than
            // throwing.
            val enabled: Boolean = newValue == true

            dimmerStrength.setVisible(enabled)

            // The flag is written directly with a synchronous commit. Because the method returns
            // true, the framework also stores the preference's own value.
            val editor = App.prefs.sharedPreferences.edit()
            editor.putBoolean("wallpaper_dimmer_toggle", enabled)
            editor.commit()

            true
        }
        else -> {
            val fragment = target as InterfaceRecentsFragment
            // The listener holds newValue, so any change after the permission result is left to
            // it. Returning false keeps the framework from storing the value now.
            val listener = RecentsStoragePermissionListener(newValue, fragment)
            Dexter.withContext(fragment.requireContext())
                .withPermission("android.permission.READ_EXTERNAL_STORAGE")
                .withListener(listener)
                .check()

            false
        }
    }
    }

    /**
     * target must be a View that contains a TextView with ID text_secondary.
     */
    override fun onFontLoaded(typeface: Typeface) =
        ((target as View).findViewById<View>(R.id.text_secondary) as TextView).setTypeface(typeface)

    override fun onClose(): Boolean {
        (target as ChooseIconActivity).setTitleVisible(true)
        // Returning false lets SearchView carry out its default close behaviour after the title is
        // shown again.
        return false
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Type mask 7 selects the system bars
        (target as SystemBarInsets).applyInsets(insets.getInsets(7))
        // The insets are returned unchanged, so dispatch continues with the full set.
        return insets
    }

    /**
     * target must be a TransportBackend and input a TransportRequest. The result always carries a
     * status code, an optional redirect URL and a next wait in milliseconds.
     */
    @Throws(IOException::class)
    fun sendRequest(input: Any?): Any {
        val backend = target as TransportBackend
        val request = input as TransportBackend.TransportRequest

        TransportLogger.debug("CctTransportBackend", "Making request to: %s", request.url)

        val connection = request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
        // below and are passed back with their target URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.2"))
        // These headers declare a gzip-compressed JSON body, matching the GZIPOutputStream used
        // below, and accept a gzip reply.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")

        val apiKey = request.apiKey
        // The key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        try {
            // Connection failures show up when the output stream is opened. ConnectException and
            // UnknownHostException are IOExceptions, so they must be caught before the general
            // IOException clause to map to 500 instead of 400.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream ->
                    backend.encoder.encode(request.payload, BufferedWriter(OutputStreamWriter(gzipOutputStream)))
                }
            }
        } catch (e: ConnectException) {
            TransportLogger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportBackend.TransportResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLogger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportBackend.TransportResponse(500, null, 0L)
        } catch (e: RequestEncodingException) {
            TransportLogger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportBackend.TransportResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLogger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportBackend.TransportResponse(400, null, 0L)
        }

        // Reading the status is outside the try, so an IOException from here on reaches the
        // caller, as the @Throws declares.
        val responseCode = connection.responseCode

        TransportLogger.info("Status Code: $responseCode")
        TransportLogger.info("Content-Type: " + connection.getHeaderField("Content-Type"))
        TransportLogger.info("Content-Encoding: " + connection.getHeaderField("Content-Encoding"))
        // For example, a 307 reply with a Location header returns status 307, that header as a
        // URL, and a wait of 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = connection.getHeaderField("Location")
            return TransportBackend.TransportResponse(responseCode, URL(headerField), 0L)
        }

        // Any other status except 200 returns just the code, with no URL and a wait of 0.
        if (responseCode != 200) {
            return TransportBackend.TransportResponse(responseCode, null, 0L)
        }

        connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }

            stream.use {
                // The JSON body must parse to a WaitTimeResponse, and its wait value is passed
                // back with status 200.
                val nextRequestWaitMillis =
                    (JsonParser.parse(BufferedReader(InputStreamReader(it))) as WaitTimeResponse).nextRequestWaitMillis
                return TransportBackend.TransportResponse(responseCode, null, nextRequestWaitMillis)
            }
        }
    }

    /**
     * Kind 13 fills the fragment's current folder; any other kind fills the folder of the selected
     * drawer tab.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            13 -> {
                val fragment = target as DrawerFolderFragment
                // These are the components picked in the other screen and sent back under
                // "selected_items".
                val list = bundle.getParcelableArrayList<ComponentName>("selected_items")
                val folder = fragment.folder

                // Clearing first makes the selection replace the folder contents rather than add
                // to them.
                folder.contents.clear()

                val context = fragment.requireContext()
                // The outer loop runs over installed launcher activities and the inner loop over
                // selections, so contents follow launcher activity order, not selection order. A
                // selected component that is no longer a launcher activity is left out.
                val activities = AppListUtils.getLauncherActivitiesExceptSelf(context) as ArrayList<LauncherActivityInfo>
                val user = Process.myUserHandle()

                // Add all selected items to the folder
                activities.forEach { info ->
                    val componentName = info.componentName ?: return@forEach

                    for (item in list!!) {
                        if (componentName.flattenToString() == item.flattenToString()) {
                            val builder = AppInfo(context, info, user)
                            builder.title = info.label
                            val shortcut = ShortcutInfo(builder)
                            // Matching uses the full flattened name, but the shortcut stores the
                            // short form.
                            shortcut.componentName = componentName.flattenToShortString()
                            shortcut.isDrawerFolder = true
                            folder.add(shortcut, false)
                        }
                    }
                }

                fragment.updateFolder(folder)

                // The fragment's folder is cleared once it has been saved.
                fragment.folder = null
            }
            else -> {
                val fragment = target as DrawerTabFragment
                val list = bundle.getParcelableArrayList<ComponentName>("selected_items")

                // A selectedTab of -1 means no tab is chosen; in that case, or when the list is
                // absent, the result is ignored.
                if (fragment.selectedTab > -1 && list != null) {
                    // The entry at the selected index must be a DrawerFolderInfo, or the cast
                    // throws.
                    val folder = fragment.dataSource[fragment.selectedTab] as DrawerFolderInfo

                    // Clear any items that are already contained in the folder
                    folder.contents.clear()

                    val user = Process.myUserHandle()

                    // Add all selected items to the folder
                    (AppListUtils.getLauncherActivitiesExceptSelf(fragment.context)
                            as ArrayList<LauncherActivityInfo>).forEach { info ->
                        val componentName = info.componentName ?: return@forEach

                        for (item in list) {
                            if (componentName.flattenToString() == item.flattenToString()) {
                                val builder = AppInfo(fragment.context, info, user)
                                builder.title = info.label
                                val shortcut = ShortcutInfo(builder)
                                shortcut.componentName = componentName.flattenToShortString()
                                shortcut.isDrawerFolder = true
                                folder.add(shortcut, false)
                            }
                        }
                    }

                    fragment.refreshFolders()
                }

                // The selection is reset whether or not the result was applied, so the next result
                // needs a newly chosen tab.
                fragment.selectedTab = -1
            }
        }
    }
}
