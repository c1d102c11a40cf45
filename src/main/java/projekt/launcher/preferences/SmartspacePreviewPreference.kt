/*
 * Shows a live preview of the workspace smartspace widget in settings and keeps it current. While
 * attached, it listens to the app's shared preferences. When one of the listed smartspace,
 * calendar or weather keys changes, it calls notifyChanged, so the list rebinds and the preview is
 * rebuilt. Each bind clears the container and inflates the workspace search layout with the
 * portrait inflater from SmartspaceInflater. It then checks for a required child view and switches
 * the root into preview mode before refreshing it.
 */
package projekt.launcher.preferences

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.viewbinding.ViewBindings
import com.android.launcher3.BubbleTextView
import com.android.launcher3.compatuioverrides.dynamicui.DynamicUi
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.views.smartspace.SmartspaceView
import androidx.core.content.res.TypedArrayUtils

internal class SmartspacePreviewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes),
    SharedPreferences.OnSharedPreferenceChangeListener {

    private val inflaterLazy = lazy(SmartspaceInflater)

    init {
        layoutResource = R.layout.widget_preview_container
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val container = holder.findViewById(R.id.widget_preview_container) as LinearLayout
        // Without this, every rebind triggered by a preference change would add another preview.
        container.removeAllViews()
        inflaterLazy.value.inflate(R.layout.search_container_workspace, container, false).apply {
            container.addView(this)

            val dummy = ViewBindings.findChildViewById<BubbleTextView>(this, R.id.dummyBubbleTextView)
            // Fails at once with the resource name of the missing id rather than carrying on with
            // a layout that lacks that child.
            if (dummy == null) {
                val name = resources.getResourceName(R.id.dummyBubbleTextView)
                throw NullPointerException("Missing required view with ID: $name")
            }

            val view = this as SmartspaceView
            view.previewMode = true
            view.refresh()
            view.setPreview(true)
            // Qualified because an unqualified context inside apply would resolve to the inflated
            // view's own context. The color falls back to black when no wallpaper main color is
            // available.
            container.setBackgroundColor(
                DynamicUi.get(this@SmartspacePreviewPreference.context).wallpaperColors?.mainColor
                    ?: Color.BLACK)
        }
    }

    override fun onAttached() {
        super.onAttached()
        App.getPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    override fun onDetached() {
        super.onDetached()
        App.getPreferences().unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Keys outside this list are ignored, so unrelated preference changes cause no rebind.
        when (key) {
            "pref_smartspace_show_date",
            "pref_smartspace_show_time",
            "pref_smartspace_show_events",
            "pref_smartspace_show_weather",
            "pref_calendar_app_name",
            "pref_calendar_events_values",
            "pref_temperature_unit",
            "pref_weather_location_auto",
            "pref_weather_owm_location" -> notifyChanged()
        }
    }
}
