/*
 * Maps gesture action keys stored in preferences to launcher and system operations. onDoubleTap
 * and onTwoFingerDoubleTap read the saved action key and its extra value, then pass them to
 * runGestureAction, which picks a branch by the key string; the mask overload first swaps chosen
 * arguments for their defaults. The helpers reach the system through reflection on the status bar
 * service, device policy, the accessibility service, root access and the launcher instance from
 * LauncherAccessor. The branches of runGestureAction that look up the launcher themselves skip
 * their work when it is null. Lock and recents need a permission first: when it is missing,
 * ensureDeviceAdmin or showDeviceAdminDialog opens the grant screen and returns false, so the user
 * must run the gesture again after granting.
 */
package com.android.launcher3

import android.accessibilityservice.AccessibilityService
import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.RemoteException
import android.provider.Settings
import android.view.ThreadedRenderer
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.android.internal.util.LatencyTracker
import com.android.launcher3.views.OptionsPopupView

import java.lang.reflect.InvocationTargetException
import java.net.URISyntaxException

import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.activities.SettingsActivity
import projekt.launcher.fragments.behaviour.GesturesFragment
import projekt.launcher.utils.services.ProjektAccessibilityService
import androidx.appcompat.app.AlertDialog
import android.view.ContextThemeWrapper

/**
 * Stateless holder; every call reads preferences and singletons fresh, so a changed setting takes
 * effect on the next gesture.
 */
object GestureActions {

    /** The launcher theme counted from 1: 1 light, 2 dark, 3 black, 4 transparent. */
    private val Context.uiMode: Int
        get() = ThemeUtils.getTheme(App.prefs.sharedPreferences) + 1

    /**
     * Looks up the public no-argument method named by action on the StatusBarManager class and
     * invokes it on the "statusbar" system service. Reflection failures are thrown to the caller,
     * and the qs branches of runGestureAction swallow any Exception.
     */
    @Suppress("PrivateApi")
    @SuppressLint("WrongConstant", "PrivateApi")
    @Throws(ClassNotFoundException::class, IllegalAccessException::class,
            NoSuchMethodException::class, InvocationTargetException::class)
    fun invokeStatusBarMethod(context: Context, action: String) {
        // Get method from reflection
        val method = Class.forName("android.app.StatusBarManager").getMethod(action)
        val statusBar = context.getSystemService("statusbar")
        // Invoke the action
        method.invoke(statusBar)
    }

    /**
     * Asks ThreadedRenderer to use the high EGL context priority for its rendering context.
     */
    @JvmStatic
    fun raiseRenderPriority() {
        ThreadedRenderer.setContextPriority(ThreadedRenderer.EGL_CONTEXT_PRIORITY_HIGH_IMG)
    }

    /**
     * Adds FLAG_ACTIVITY_CLEAR_TASK, so the task of the started activity is cleared before it
     * launches.
     */
    fun launchIntent(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        var intentName = intent.component
        if (intentName == null) {
            // An intent with no explicit component is resolved here; when nothing handles it, the
            // method returns without starting anything.
            val resolveInfo = context.packageManager.resolveActivity(intent, 0) ?: return
            intentName = ComponentName(resolveInfo.componentInfo.packageName,
                    resolveInfo.componentInfo.name)
        }
        // The actual start runs inside the callback given to the model's startApp together with
        // the resolved component.
        val model = StatefulLauncher.getModel(context)
        model.startApp(intentName) { context.startActivity(intent) }
    }

    /**
     * Returns true only when the DevicePolicyManager already lists the DeviceAdminHandler receiver
     * as an active admin. The !! throws if the device has no DevicePolicyManager.
     */
    fun ensureDeviceAdmin(context: Context): Boolean {
        val dm: DevicePolicyManager =
                ContextCompat.getSystemService(context, DevicePolicyManager::class.java)!!
        val cn = ComponentName(context, GesturesFragment.DeviceAdminHandler::class.java)
        // Not yet an admin: this opens the system add-admin screen with an explanation built by
        // formatting the app name into the request string.
        if (!dm.isAdminActive(cn)) {
            val adminIntent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
            adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn)
            adminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    context.getString(R.string.device_admin_request_desc)
                            .format(context.getString(R.string.app_name)))
            context.startActivity(adminIntent)
            // False tells the caller not to lock now; once the user grants admin, a later call
            // returns true.
            return false
        }
        return true
    }

    @JvmStatic
    fun lockScreen(context: Context) {
        // The stored lock mode is mapped by getLockModeAction: 0 uses device policy, 1 uses the
        // accessibility service, 2 uses root access, and any other value does nothing.
        when (NotificationAccessUtils.getLockModeAction(App.prefs.lockScreenMode)) {
            0 -> {
                // Standard device policy
                if (ensureDeviceAdmin(context)) {
                    val dm = ContextCompat.getSystemService(context, DevicePolicyManager::class.java)
                    dm?.lockNow()
                }
            }
            1 -> {
                // Accessibility service lock
                if (AppListUtils.isAtLeastP) {
                    // The accessibility branch only runs on Android P or later; on older releases
                    // this mode does nothing.
                    if (showDeviceAdminDialog(context, false)) {
                        if (!ProjektAccessibilityService.status.isRunning()) {
                            Toast.makeText(context,
                                    R.string.accessibility_service_action_failed_stopped,
                                    Toast.LENGTH_SHORT).show()
                            return
                        }
                        ProjektAccessibilityService.instance
                                ?.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN)
                    }
                }
            }
            2 -> {
                // Root access is requested with the launcher from getInstanceNoCreate, which may
                // be null, and restart is then called on the manager instance if one exists.
                RootAccessManager.requestAccess(LauncherAccessor.getInstanceNoCreate().launcher)
                RootAccessManager.instance?.restart()
            }
        }
    }

    /**
     * Returns true only when the accessibility service is running. Otherwise it shows a dialog
     * whose OK button opens the system accessibility settings, and it returns false at once
     * without waiting for the user's choice.
     */
    fun showDeviceAdminDialog(context: Context, disableTheme: Boolean): Boolean {
        if (ProjektAccessibilityService.status.isRunning()) return true
        val themedContext = if (disableTheme) {
            context
        } else {
            // The theme number (1 to 4) goes through getLockModeAction. A result of 0 picks the
            // light Material theme and 1 to 3 pick the dark one; any other result throws
            // NoWhenBranchMatchedException.
            val theme = when (NotificationAccessUtils.getLockModeAction(context.uiMode)) {
                0 -> R.style.Theme_MaterialComponents_Light
                1,
                2,
                3 -> R.style.Theme_MaterialComponents
                else -> throw NoWhenBranchMatchedException()
            }
            ContextThemeWrapper(context, theme)
        }
        // The dialog is built on the themed wrapper, but the settings screen is started from the
        // original context.
        AlertDialog.Builder(themedContext).apply {
            setTitle(R.string.gesture_action_lock_screen_admin)
            setMessage(R.string.accessibility_service_rationale_message)
            setNegativeButton(android.R.string.cancel, null)
            setPositiveButton(android.R.string.ok) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            }
        }.show()
        return false
    }

    @JvmStatic
    fun openSesameSearch() {
        try {
            // The intent targets a fixed package by explicit action; if that app is not installed,
            // the ActivityNotFoundException is ignored and nothing happens.
            val sesameIntent = Intent("ninja.sesame.app.action.OPEN_SEARCH")
            sesameIntent.setPackage("ninja.sesame.app.edge")
            LauncherAccessor.getInstanceNoCreate().launcher?.startActivity(sesameIntent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    @JvmStatic
    fun showGooglePage() {
        val workspace = LauncherAccessor.getInstanceNoCreate().launcher?.workspace
        // Nothing is done while the launcher is missing or workspace scrolling is blocked.
        if (workspace == null || workspace.isScrollingBlocked) return

        val fragment = workspace.fragmentHost.fragment
        if (fragment == null) return

        // The cast throws ClassCastException if the hosted fragment is not a
        // BasePreferenceFragment.
        val controller = (fragment as PreferenceFragmentHost.BasePreferenceFragment).host.controller
        if (controller == null) return

        try {
            // A RemoteException from the status bar command is ignored, so the gesture fails
            // silently.
            controller.statusBar?.sendCommand(1)
        } catch (ignored: RemoteException) {
        }
    }

    @JvmStatic
    fun openGoogleSearch() {
        try {
            // The search activity is named explicitly by package and class, so only that app can
            // answer; if it is absent, the exception is caught.
            val gsaIntent = Intent(Intent.ACTION_WEB_SEARCH).apply {
                setClassName("com.google.android.googlequicksearchbox",
                        "com.google.android.googlequicksearchbox.SearchActivity")
            }
            LauncherAccessor.getInstanceNoCreate().launcher?.startActivity(gsaIntent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    /** Starts the assistant; nothing happens when no app handles the assist intent. */
    fun launchAssistant(context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_ASSIST).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    /** Runs the double-tap action stored on the gestures page at the tapped point. */
    @JvmStatic
    fun onDoubleTap(launcher: StatefulLauncher, point: PointF) {
        // An unset preference yields an empty action string, which falls into the else branch of
        // runGestureAction; it returns false and no haptic is played.
        runGestureAction(launcher, App.prefs.getString("pref_double_tap_action", "")!!,
                App.prefs.getString("pref_double_tap_package", ""), false, point)
    }

    /** Runs the two-finger double-tap action stored on the gestures page at the tapped point. */
    @JvmStatic
    fun onTwoFingerDoubleTap(launcher: StatefulLauncher, point: PointF) {
        runGestureAction(launcher, App.prefs.getString("pref_two_finger_double_tap_action", "")!!,
                App.prefs.getString("pref_two_finger_double_tap_package", ""), false, point)
    }

    /**
     * Runs the action with the arguments whose bit (1 shl position) is set in defaultsMask taken at
     * their defaults, the given values being ignored.
     */
    @JvmStatic
    fun runGestureAction(
        context: Context,
        action: String,
        extro: String?,
        isHomeAction: Boolean,
        pointF: PointF?,
        performHapticLocally: Boolean,
        defaultsMask: Int
    ): Boolean = runGestureAction(context, action,
            if (defaultsMask and 4 != 0) null else extro,
            if (defaultsMask and 8 != 0) false else isHomeAction,
            if (defaultsMask and 16 != 0) null else pointF,
            if (defaultsMask and 32 != 0) false else performHapticLocally)

    @JvmStatic
    fun isLatencyTrackerEnabled(context: Context): Boolean {
        return LatencyTracker.isEnabled(context)
    }

    /**
     * Returns false for an unknown key and for custom_app or custom_shortcut inputs that cannot be
     * turned into an intent. Every other key returns true, even when its branch did nothing, for
     * example app_search while the drawer search bar is hidden.
     */
    @JvmStatic
    fun runGestureAction(
        context: Context,
        action: String,
        extro: String? = null,
        isHomeAction: Boolean = false,
        pointF: PointF? = null,
        performHapticLocally: Boolean = false
    ): Boolean {
        when (action) {
            "app_search" -> if (App.prefs.isDrawerSearchBarShown) {
                val launcher = LauncherAccessor.getInstanceNoCreate().launcher
                if (launcher != null) {
                    // The transition is animated only when the launcher is started and not
                    // force-invisible; otherwise it jumps straight to the state.
                    launcher.stateManager.goToState(LauncherState.ALL_APPS,
                            !launcher.isForceInvisible && launcher.isStarted) { }
                }
            }
            "assistant" -> launchAssistant(context)
            "all_apps" -> if (!isHomeAction) {
                // Skipped for home actions, so this key does not open all apps when it is run as
                // the home action.
                LauncherAccessor.getInstanceNoCreate().launcher?.stateManager
                        ?.setState(LauncherState.ALL_APPS)
            }
            "default_page" -> LauncherAccessor.getInstanceNoCreate().launcher?.workspace
                    ?.goToDefaultScreen()
            "qs_pulldown" -> {
                // Any reflection failure, such as the status bar method missing on this platform
                // release, is swallowed.
                val launcher = LauncherAccessor.getInstanceNoCreate().launcher
                if (launcher != null) {
                    try {
                        invokeStatusBarMethod(launcher, "expandNotificationsPanel")
                    } catch (ignored: Exception) {
                    }
                }
            }
            "qs_expand" -> {
                val launcher = LauncherAccessor.getInstanceNoCreate().launcher
                if (launcher != null) {
                    try {
                        invokeStatusBarMethod(launcher, "expandSettingsPanel")
                    } catch (ignored: Exception) {
                    }
                }
            }
            "launcher_settings" -> context.startActivity(Intent(context, SettingsActivity::class.java))
            "show_iconpack" -> OptionsPopupView.showIconPackPicker(View(context))
            "edit_page" -> OptionsPopupView.showEditMenu(View(context))
            "show_recent_apps" -> if (showDeviceAdminDialog(context, false)) {
                // The service check repeats the one in showDeviceAdminDialog; when it fails, a
                // short toast is shown instead of the recents action.
                if (!ProjektAccessibilityService.status.isRunning()) {
                    Toast.makeText(context, R.string.accessibility_service_action_failed_stopped,
                            Toast.LENGTH_SHORT).show()
                } else {
                    ProjektAccessibilityService.instance?.performGlobalAction(
                            AccessibilityService.GLOBAL_ACTION_RECENTS)
                }
            }
            "lock_screen" -> lockScreen(context)
            "sesame_search" -> openSesameSearch()
            "google_search" -> openGoogleSearch()
            "google_page" -> showGooglePage()
            "hide_content" -> {
                // Each page's shortcut container is toggled on its own.
                val launcher = LauncherAccessor.getInstanceNoCreate().launcher
                if (launcher != null) {
                    val workspace = launcher.workspace
                    // Toggles the contents of every page; only the current page is animated
                    workspace.run {
                        // A page that is hidden (not VISIBLE, or alpha 0) is shown, and a fully
                        // shown page (VISIBLE with alpha 1) is hidden. A page caught mid-fade, say
                        // at alpha 0.4, matches neither branch and is left as it is.
                        for (i in 0 until childCount) {
                            val cellLayout = getChildAt(i) as CellLayout
                            val shortcutsAndWidgets = cellLayout.shortcutsAndWidgets
                            // Only the current page is faded; other pages change instantly,
                            // because their animation would be off screen.
                            val isCurrentPage = currentPage == i

                            if (shortcutsAndWidgets.visibility != View.VISIBLE ||
                                    shortcutsAndWidgets.alpha == 0f) {
                                isContentHidden = true
                                shortcutsAndWidgets.visibility = View.VISIBLE
                                if (!isCurrentPage) {
                                    shortcutsAndWidgets.alpha = 1f
                                } else {
                                    shortcutsAndWidgets.alpha = 0f
                                    shortcutsAndWidgets.animate().alpha(1f).start()
                                }
                            } else if (shortcutsAndWidgets.visibility == View.VISIBLE &&
                                    shortcutsAndWidgets.alpha == 1f) {
                                if (!isCurrentPage) {
                                    shortcutsAndWidgets.alpha = 0f
                                    shortcutsAndWidgets.visibility = View.GONE
                                    isContentHidden = false
                                } else {
                                    // GONE is set in the end action, after the fade has finished,
                                    // so the current page stays visible while its alpha falls to
                                    // 0.
                                    shortcutsAndWidgets.animate().alpha(0f).withEndAction {
                                        shortcutsAndWidgets.visibility = View.GONE
                                        isContentHidden = false
                                    }.start()
                                }
                            }
                        }
                    }
                }
            }
            "show_overview" -> if (pointF != null) {
                // Needs the touch point, because the options popup is placed at pointF. Without
                // one, nothing happens, but true is still returned.
                val launcher = LauncherAccessor.getInstanceNoCreate().launcher
                if (launcher != null) {
                    // Open snackbars are dismissed first, so they do not sit over the popup.
                    AbstractSnackbar.dismissAll(launcher)
                    OptionsPopupView.showAt(launcher, pointF.x, pointF.y)
                }
            }
            "custom_app" -> {
                val pm = context.packageManager
                // extro holds a package name here. A null extro, or a package with no launch
                // intent, ends the method with false.
                val extroIntent = pm.getLaunchIntentForPackage(extro ?: return false)
                        ?: return false
                launchIntent(context, extroIntent)
            }
            "custom_shortcut" -> {
                val oldIntent: Intent
                // extro holds an intent URI parsed with no flags; malformed syntax returns false
                // instead of throwing.
                try {
                    oldIntent = Intent.parseUri(extro ?: return false, 0)
                } catch (ignored: URISyntaxException) {
                    return false
                }
                launchIntent(context, oldIntent)
            }
            else -> return false
        }
        // Callers that play their own feedback pass performHapticLocally as true, which skips the
        // shared haptic here; early false returns never reach this line.
        if (!performHapticLocally) AppListUtils.performHapticIfEnabled()
        return true
    }
}
