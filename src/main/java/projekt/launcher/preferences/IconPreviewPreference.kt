/*
 * Shows a clickable row of up to four random launcher apps, drawn as that launcher's icons would
 * look in one place: dock, all apps, workspace or folder. The preference is its own
 * LifecycleOwner: attaching moves it to CREATED and detaching to DESTROYED, which cancels any load
 * running in lifecycleScope. Each bind tints the row from the wallpaper color and that place's
 * text color setting, then starts a load. A click starts a forced reload. loadIcons picks apps on
 * the IO dispatcher into the shared previewItems list, then builds and fades in the icon views on
 * the main thread.
 */
package projekt.launcher.preferences

import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Process
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.android.launcher3.AppIconCache
import com.android.launcher3.AppInfo
import com.android.launcher3.BubbleTextView
import com.android.launcher3.ColorMixer
import com.android.launcher3.IconPreferenceUtils
import com.android.launcher3.ItemInfo
import com.android.launcher3.LauncherInstanceHolder
import com.android.launcher3.AppListUtils
import com.android.launcher3.ThemeColors
import com.android.launcher3.compatuioverrides.dynamicui.DynamicUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import projekt.launcher.App
import projekt.launcher.ProjektLauncher
import projekt.launcher.R
import androidx.core.content.res.TypedArrayUtils

// Icon type ordinals: 0 dock, 1 all apps, 2 workspace, 3 folder
class IconPreviewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes), LifecycleOwner {
    /**
     * Backs getLifecycle, so its state decides when lifecycleScope cancels its coroutines.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Set once in init from the styled attribute. Every later branch compares
     * iconTypeOrdinal(iconType), never the raw value.
     */
    private val iconType: Int

    init {
        layoutResource = R.layout.icon_preview_container

        val a =
            context.obtainStyledAttributes(attrs, R.styleable.IconPreviewPreference, defStyleAttr, 0)
        // The attribute is required, so inflating this preference without it throws.
        if (!a.hasValue(0)) {
            throw IllegalArgumentException("Attribute not defined in set.")
        }
        // The stored integer is used as an index into iconTypeValues(4), so a value outside that
        // array throws here.
        iconType = IconPreferenceUtils.iconTypeValues(4)[a.getInteger(0, 0)]
        a.recycle()
    }

    private val previewItems = arrayListOf<AppInfo>()
    /**
     * Captured once at construction, so apps installed later are not offered until the preference
     * is recreated.
     */
    private val activities =
        AppListUtils.getLauncherActivitiesExceptSelf(context) as ArrayList<LauncherActivityInfo>
    /**
     * Reads the dimen as a raw float through TypedValue. It scales only the item width, not the
     * height.
     */
    private val cellHeightScale = TypedValue().run {
        context.resources.getValue(R.dimen.config_iconPreviewCellHeightScaleFactor, this, true)
        float
    }

    override fun onDetached() {
        super.onDetached()

        // Cancels lifecycleScope, which stops any load still running.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val view = holder.itemView

        // Both views must exist in icon_preview_container, or binding fails with a
        // NullPointerException.
        val layout = view.findViewById<LinearLayout>(R.id.icon_preview_container)!!
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!

        val launcher = LauncherInstanceHolder.getAccessor().launcher as ProjektLauncher
        val wallpaperColors = DynamicUi.get(context).wallpaperColors
        // With no wallpaper colors, the tint is 0.
        var dominantColor = wallpaperColors?.mainColor ?: 0

        // A type with a text color setting blends that color, or its fallback when the setting is
        // white, with the wallpaper color. For example, a dock with white text blends 0 with the
        // wallpaper color. Type 2 keeps the wallpaper color unchanged.
        dominantColor = when (IconPreferenceUtils.iconTypeOrdinal(iconType)) {
            1 -> {
                val color = App.prefs.iconTextColor()
                // White counts as no custom color and falls through to the elvis fallback.
                val plainColorInt = (if (color != Color.WHITE) {
                    color
                } else {
                    null
                } ?: ThemeColors.resolveThemeColor(launcher, R.attr.allAppsScrimColor))
                ColorMixer.blendColors(plainColorInt, dominantColor)
            }
            0 -> {
                val color = App.prefs.dockTextColor()
                val plainColorInt = (if (color != Color.WHITE) {
                    color
                } else {
                    null
                } ?: 0)
                ColorMixer.blendColors(plainColorInt, dominantColor)
            }
            3 -> {
                val color = App.prefs.folderTextColor()
                val plainColorInt = (if (color != Color.WHITE) {
                    color
                } else {
                    null
                } ?: ThemeColors.resolveThemeColor(launcher, android.R.attr.colorPrimary))
                ColorMixer.blendColors(plainColorInt, dominantColor)
            }
            else -> dominantColor
        }

        layout.background = ColorDrawable(dominantColor)
        layout.setOnClickListener {
            // Clicks do nothing until the first load has filled previewItems, nor while a load runs.
            if (previewItems.isEmpty() || progressBar.visibility == View.VISIBLE) return@setOnClickListener
            loadIcons(layout, progressBar, true)
        }

        // Not forced, so a rebind with previewItems already filled keeps the same apps and only
        // rebuilds the views.
        loadIcons(layout, progressBar, false)
    }

    /**
     * Returns the Job so a caller can wait on the load or cancel it.
     */
    fun loadIcons(
        layout: LinearLayout,
        progressBar: ProgressBar,
        forceRefresh: Boolean
    ): Job {
        return lifecycleScope.launch {
            // lifecycleScope runs on the main thread, so view changes here and after withContext
            // are made there.
            progressBar.visibility = View.VISIBLE

            withContext(Dispatchers.IO) {
                // A forced load clears the list and picks new apps. An unforced one picks only
                // when the list is empty.
                if (forceRefresh || previewItems.isEmpty()) {
                    previewItems.clear()

                    val iconCache = LauncherInstanceHolder.getAccessor().iconCache()
                    val randomChosen = arrayListOf<Int>()
                    // With no activities the loop runs zero times, previewItems stays empty, and
                    // clicks remain ignored.
                    for (i in 0 until minOf(4, activities.size)) {
                        var random: Int
                        do {
                            // Redraws until it finds an index not yet in randomChosen, so the four
                            // previews are distinct apps. The loop stops at the activity count, as an
                            // empty list makes random() throw, and with one to three entries no
                            // unused index ever turns up.
                            random = activities.indices.random()
                        } while (randomChosen.contains(random))

                        val info = activities[random]
                        // Every preview is built for the current user's handle.
                        val item = AppInfo(context, info, Process.myUserHandle())
                        item.iconBitmap =
                            AppIconCache.toBitmap(iconCache.cacheEntry(info.componentName))
                        item.title = info.label
                        randomChosen.add(random)
                        previewItems.add(item)
                    }
                }
            }

            val accessor = LauncherInstanceHolder.getAccessor()
            val iconParams = accessor.deviceProfile().iconParams(context)
            // Half of icon plus two paddings, scaled. For example, iconSize 48 and padding 8 with
            // scale 2 give (48 + 16) * 0.5 * 2 = 64.
            val itemWidth = (iconParams.iconSize + 2 * iconParams.padding) * 0.5f * cellHeightScale
            // All-apps previews take the full cell height. Other types take the icon plus top and
            // bottom padding.
            val itemHeight = when (IconPreferenceUtils.iconTypeOrdinal(iconType)) {
                1 -> iconParams.cellHeight
                else -> iconParams.iconSize + 2 * iconParams.padding
            }

            val inflater = LayoutInflater.from(accessor.launcher)
            // Items are placed only while they fit this width. With 300 px and itemWidth 64, all
            // four fit (4 * 64 = 256). With 200 px, only three fit.
            val preferenceWidth = (layout.parent as View).measuredWidth
            previewItems.forEachIndexed { index, item ->
                if ((index + 1) * itemWidth > preferenceWidth) {
                    // Skips only this item. Later items are wider still, so they are skipped too.
                    return@forEachIndexed
                }

                val icon =
                    inflater.inflate(
                        R.layout.icon_preview_icon,
                        layout,
                        false
                    ) as BubbleTextView

                with(icon) {
                    gravity = Gravity.CENTER
                    // Keeps the inflated side and bottom padding and replaces only the top with
                    // the profile's padding.
                    setPadding(paddingLeft, iconParams.padding, paddingRight, paddingBottom)
                    layoutParams = LinearLayout.LayoutParams(itemWidth.toInt(), itemHeight)
                    // Starts invisible so both the first add and a replacement can fade the icon
                    // in.
                    alpha = 0f
                    applyFromAppInfo(item)
                }

                // Marks the icon's container where one applies. It then passes that place's key to
                // the icon's onSharedPreferenceChanged, as if the setting had just changed, so the
                // icon picks up the current value.
                when (IconPreferenceUtils.iconTypeOrdinal(iconType)) {
                    0 -> {
                        (icon.tag as ItemInfo?)?.container = ItemInfo.CONTAINER_HOTSEAT
                        icon.onSharedPreferenceChanged(
                            App.prefs.sharedPreferences,
                            "pref_enable_custom_dock_icon_text_color"
                        )
                    }
                    1 -> {
                        icon.customIconTextColor = true
                        icon.onSharedPreferenceChanged(
                            App.prefs.sharedPreferences,
                            "pref_enable_custom_icon_text_color"
                        )
                    }
                    2 -> {
                        (icon.tag as ItemInfo?)?.container = ItemInfo.CONTAINER_DESKTOP
                        icon.onSharedPreferenceChanged(
                            App.prefs.sharedPreferences,
                            "pref_enable_custom_workspace_icon_text_color"
                        )
                    }
                    3 -> {
                        icon.customFolderTweaks = true
                        icon.onSharedPreferenceChanged(
                            App.prefs.sharedPreferences,
                            "pref_enable_custom_folder_tweaks"
                        )
                    }
                }

                // On a reload, the old child at the same index fades out before the new icon is
                // added. On the first load, icons are appended and fade in directly.
                val animate = if (layout.childCount > 0) {
                    val addIcon = {
                        layout.addView(icon)
                        icon.animate().alpha(1f).setDuration(250).start()
                    }
                    // Null when this reload has more items than the row had children. The icon is
                    // then appended at once, and its own animation starts inside addIcon.
                    val childView = layout.getChildAt(index)
                    if (childView == null) {
                        addIcon()
                        return@forEachIndexed
                    }
                    // Fade out the old icon, then replace it with the new one
                    childView.animate().alpha(0f)
                        .setDuration(250)
                        .withEndAction {
                            // The new icon is appended at the end of the row rather than at this
                            // index.
                            layout.removeView(childView)
                            addIcon()
                        }
                } else {
                    layout.addView(icon)
                    icon.animate().alpha(1f).setDuration(250)
                }

                // Starts either the fade-out of the old child or the fade-in of the new icon.
                animate.start()
            }

            // Hidden once the animations are queued, so a click may start another reload while
            // fades are still running.
            progressBar.visibility = View.GONE
        }
    }

    override fun onAttached() {
        super.onAttached()

        // Brings the lifecycle up from its initial state on each attach, before binding launches
        // any load.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * The registry here is what lifecycleScope observes.
     */
    override fun getLifecycle(): Lifecycle =
        lifecycleRegistry

}
