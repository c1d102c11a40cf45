/*
 * Shows a non-interactive preview of the hotseat search bar inside the settings list. A portrait
 * inflater from QsbPreviewInflater is created lazily on first bind and reused after that. Each
 * bind clears the container, inflates the search bar layout over the wallpaper's main color, and
 * sets it up as a preview.
 */
package projekt.launcher.preferences

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.android.launcher3.compatuioverrides.dynamicui.DynamicUi
import projekt.launcher.R
import projekt.launcher.views.qsb.HotseatQsbWidget
import androidx.core.content.res.TypedArrayUtils

internal class QsbPreviewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    private val inflaterLazy = lazy(QsbPreviewInflater)

    init {
        layoutResource = R.layout.widget_preview_container
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val container = holder.findViewById(R.id.widget_preview_container) as LinearLayout
        container.setBackgroundColor(
            DynamicUi.get(context).wallpaperColors?.mainColor
                ?: Color.BLACK)
        // Clearing first keeps repeated binds from stacking previews in the reused container.
        container.removeAllViews()

        val view = inflaterLazy.value.inflate(R.layout.search_container_hotseat, container, false)
        container.addView(view)

        // The layout root must be a HotseatQsbWidget, otherwise this cast throws.
        val qsb = view as HotseatQsbWidget
        qsb.setup()
        qsb.isPreview = true
        qsb.isClickable = false
    }
}
