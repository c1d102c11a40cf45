/*
 * Displays and reacts to whether the launcher's notification listener may read notifications,
 * combining the notification dots setting with the system's secure list of enabled listeners.
 * While the preference is attached, an inner observer's onSettingChanged recomputes accessState,
 * then asks the list to rebind and updates dependent preferences. Binding turns that state into a
 * summary text, shows the warning widget only when access is missing, and installs a click
 * handler. openNotificationSettings is the way into the system listener settings screen.
 */
package projekt.launcher.preferences

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.android.launcher3.DeviceInfo
import com.android.launcher3.LauncherSettingsListener
import com.android.launcher3.ListenerUtils
import com.android.launcher3.SettingsObservers
import com.android.launcher3.notification.NotificationListener
import projekt.launcher.R
import androidx.core.content.res.TypedArrayUtils

/**
 * Shows whether this launcher's notification listener has access. The summary follows the access
 * state, and a tap does what LauncherSettingsListener's access branch does for that state.
 */
internal class NotificationServicePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Flattened "package/class" name of the listener service. The same string is matched against
     * the secure list and passed to the settings screen as the fragment argument extra.
     */
    private val listenerComponent = ComponentName(
        context, NotificationListener::class.java).flattenToString()
    private val settingsObserver = SettingsObserver()

    /**
     * Starts as DISABLED, so until the observer first reports, the summary shows the off text and
     * dependents stay disabled.
     */
    internal var accessState = AccessState.DISABLED

    init {
        widgetLayoutResource = R.layout.notification_pref_warning
    }

    override fun onAttached() {
        super.onAttached()
        // Watch the notification dots setting, and the secure list of enabled listeners, so the
        // summary updates when access is granted or revoked outside the app.
        settingsObserver.register("notification_badging")
        settingsObserver.resolver.registerContentObserver(Settings.Secure.getUriFor("enabled_notification_listeners"), false, settingsObserver)
    }

    override fun onDetached() {
        super.onDetached()
        settingsObserver.resolver.unregisterContentObserver(settingsObserver)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.widget_frame) as ViewGroup).apply {
            // The warning widget appears only for UNBOUND, meaning dots are enabled but the
            // listener is absent from the secure list.
            visibility = if (accessState == AccessState.UNBOUND) View.VISIBLE else View.GONE
        }

        (holder.findViewById(android.R.id.summary) as TextView).apply {
            setText(when (accessState) {
                AccessState.BOUND -> R.string.icon_badging_desc_on
                AccessState.DISABLED -> R.string.icon_badging_desc_off
                AccessState.UNBOUND -> R.string.title_missing_notification_access
            })
            visibility = View.VISIBLE
        }
        // The listener is replaced on every bind. Returning true marks the click as handled.
        onPreferenceClickListener = Preference.OnPreferenceClickListener {
            LauncherSettingsListener(this, 7).onPreferenceClick(it)
            true
        }
    }

    /**
     * True for both DISABLED and UNBOUND, so dependent preferences are usable only when access is
     * actually granted.
     */
    override fun shouldDisableDependents() = accessState != AccessState.BOUND

    fun openNotificationSettings() {
        // Nothing happens where the device flag reports the listener settings screen as
        // unsupported. A missing activity is also swallowed, so a tap can have no visible effect.
        if (DeviceInfo.NOTIFICATION_LISTENER_SETTINGS_SUPPORTED) {
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(":settings:fragment_args_key", listenerComponent)
            }
            try {
                context.startActivity(intent)
            } catch (ignored: ActivityNotFoundException) { }
        }
    }

    // Declared in the order of the summary texts: setting off, access missing, access granted.
    internal enum class AccessState { DISABLED, UNBOUND, BOUND }

    private inner class SettingsObserver : SettingsObservers.ResolverObserver(context.contentResolver) {

        override fun onSettingChanged(settingEnabled: Boolean) {
            // For example, dots on with listenerComponent in the secure string gives BOUND. Dots
            // on with the string null or lacking it gives UNBOUND. Dots off gives DISABLED
            // whatever the list holds.
            accessState = if (settingEnabled) {
                val enabled = Settings.Secure.getString(context.contentResolver,
                    "enabled_notification_listeners")?.let {
                    ListenerUtils.containsComponent(it, listenerComponent)
                } ?: false
                if (enabled) AccessState.BOUND else AccessState.UNBOUND
            } else {
                AccessState.DISABLED
            }
            // notifyChanged makes the list rebind, which refreshes the summary and widget. The
            // dependency call then pushes the new enabled state to dependents.
            notifyChanged()
            notifyDependencyChange(shouldDisableDependents())
        }
    }
}
