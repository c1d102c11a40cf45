/*
 * Gives every settings page the same skeleton. Preferences are added through the no-argument
 * onCreatePreferences hook. Once the view exists, the list's padding follows the system-bar insets
 * on the sides chosen at construction. Each pass also stores the insets in the companion, where
 * other code can read the latest values.
 */
package projekt.launcher.fragments

import com.android.launcher3.IconPrefHelper
import android.os.Bundle
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * The base of every settings page: a [PreferenceFragmentCompat] whose list is padded by the
 * system-bar insets on the sides flagged in its constructor. [showSearch] is false for pages
 * hosted inside another page, which keeps its own toolbar buttons.
 */
abstract class BasePreferenceFragment @JvmOverloads constructor(
    @JvmField val padLeft: Boolean = true,
    @JvmField val padTop: Boolean = false,
    @JvmField val padRight: Boolean = true,
    @JvmField val padBottom: Boolean = true,
    @JvmField val showSearch: Boolean = true
) : PreferenceFragmentCompat() {

    /**
     * The form Java pages call for Kotlin's default arguments: each set bit of [mask] (1 = left,
     * 2 = top, 4 = right, 8 = bottom) takes that side's default instead of the given value.
     */
    constructor(
        padLeft: Boolean, padTop: Boolean, padRight: Boolean, padBottom: Boolean,
        mask: Int, marker: DefaultConstructorMarker?
    ) : this(
        if (mask and 1 != 0) true else padLeft,
        if (mask and 2 != 0) false else padTop,
        if (mask and 4 != 0) true else padRight,
        if (mask and 8 != 0) true else padBottom
    )

    /** Adds this page's preferences; pages override this (or [createPreferences]). */
    open fun onCreatePreferences() = createPreferences()

    /**
     * Empty by default, so a page that overrides neither hook shows an empty list.
     */
    open fun createPreferences() {}

    /**
     * Final so that subclasses always go through the no-argument hook. savedInstanceState and
     * rootKey are dropped, so a page cannot use a root key.
     */
    final override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) =
        onCreatePreferences()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each insets pass sets all four paddings, so unflagged sides get 0 and any padding from
        // the layout is replaced. Example: with default flags and bars of 63 px top and 126 px
        // bottom, the list is padded left 0, top 0, right 0 and bottom 126.
        ViewCompat.setOnApplyWindowInsetsListener(listView) { v, insets ->
            systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                if (padLeft) systemBarInsets.left else 0,
                if (padTop) systemBarInsets.top else 0,
                if (padRight) systemBarInsets.right else 0,
                if (padBottom) systemBarInsets.bottom else 0
            )
            // The insets are returned unchanged, so the list's children still receive them.
            insets
        }
    }

    /** The activity that pro-gated preferences are enabled against (the settings activity). */
    @JvmName("getIconPrefHelper")
    fun iconPrefHelper(): IconPrefHelper = requireActivity() as IconPrefHelper

    /**
     * The field lives in the companion, so every page writes the same one and the last page to
     * receive insets sets it. It is Insets.NONE until then.
     */
    companion object {
        /** The last system-bar insets any settings page received; shared by every page. */
        @JvmField
        var systemBarInsets: Insets = Insets.NONE

        /** The companion, under the name the insets listener (FeatureDispatcher) reads. */
        @JvmField
        val INSTANCE: Companion = this
    }
}
