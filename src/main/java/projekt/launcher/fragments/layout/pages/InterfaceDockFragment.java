/*
 * Builds the dock settings screen: onCreatePreferences loads the XML, attaches listeners to the
 * page-indicator, blur and dock-enable switches, and sets each option's visibility and enabled
 * state from two flags, isDockHidden and hasWallpaper. onResume fills those flags from the saved
 * dock setting and the wallpaper check, then re-applies the blur switch's enabled state. The
 * category, blur switch and blur slider come from Lazy holders that are resolved on first use, so
 * their getters need the XML already added. Whether blur is offered depends on dock state,
 * wallpaper, the tablet check and storage permission.
 */
package projekt.launcher.fragments.layout.pages;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.PreferenceActionDispatcher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.android.launcher3.LauncherCompatHelper;
import com.android.launcher3.PreferenceToggleListener;
import com.android.launcher3.IconPrefHelper;
import com.android.launcher3.InterfaceToggleListener;
import com.android.launcher3.PagesRowsDefaults;
import com.android.launcher3.AppListUtils;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.SeekBarPreference;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class InterfaceDockFragment extends BasePreferenceFragment {

    /**
     * The closing loop of onCreatePreferences passes each of these keys to
     * AppListUtils.setPreferenceEnabled. A key added here must exist in the dock XML, or
     * findPreference returns null for it.
     */
    public static final String[] dockPrefKeys = {
            "pages_two_row_dock"
    };

    /**
     * Both flags are filled in by onResume() and read by onCreatePreferences. Until
     * that method runs they hold Java's default false.
     */
    public boolean isDockHidden;
    public boolean hasWallpaper;

    /**
     * Hold the dock category, the blur switch and the blur strength slider. Each is found by its
     * initializer on the first getValue call, and that result is kept for later calls.
     */
    public final Lazy dockCategory;
    public final Lazy dockBlurSwitch;
    public final Lazy dockBlurStrength;

    public InterfaceDockFragment() {
        super(false, false, false, false, 15, null);
        // The preferences below are looked up lazily, on first access
        final class DockCategoryInitializer extends Lambda implements Function0 {
            public DockCategoryInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Runs on the first getDockCategory call. checkNotNull throws if no "dock" key is
                // on the loaded screen, and the cast fails if that preference is not a category.
                // Kotlin's lazy does not keep a thrown result, so the next call tries the lookup
                // again.
                Preference preference = InterfaceDockFragment.this.findPreference("dock");
                Intrinsics.checkNotNull(preference);
                return (PreferenceCategory)preference;
            }
        }
        this.dockCategory = LazyKt.lazy(new DockCategoryInitializer());
        final class DockBlurSwitchInitializer extends Lambda implements Function0 {
            public DockBlurSwitchInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Preference preference = InterfaceDockFragment.this.findPreference("pages_enable_dock_blur");
                Intrinsics.checkNotNull(preference);
                return (SwitchPreference)preference;
            }
        }
        this.dockBlurSwitch = LazyKt.lazy(new DockBlurSwitchInitializer());
        final class DockBlurStrengthInitializer extends Lambda implements Function0 {
            public DockBlurStrengthInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Preference preference = InterfaceDockFragment.this.findPreference("pages_dock_blur_strength");
                Intrinsics.checkNotNull(preference);
                return (SeekBarPreference)preference;
            }
        }
        this.dockBlurStrength = LazyKt.lazy(new DockBlurStrengthInitializer());
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.interface_dock_prefs);

        Preference styleIndicator = findPreference("pages_style_indicator");
        Intrinsics.checkNotNull(styleIndicator);
        Preference indicatorAnim = findPreference("pages_indicator_animation");
        Intrinsics.checkNotNull(indicatorAnim);
        Preference showIndicator = findPreference("pages_show_drawer_indicator");
        Intrinsics.checkNotNull(showIndicator);

        final SwitchPreference showIndicatorPref = (SwitchPreference) showIndicator;

        // Both dependent preferences are handed to the listener. A change listener fires only on
        // user changes, so their starting visibility is set separately below.
        showIndicatorPref.setOnPreferenceChangeListener(new PreferenceToggleListener(styleIndicator, indicatorAnim, 2));

        // Both dependents take the indicator switch's current checked value, so they
        // agree with it when the screen opens.
        styleIndicator.setVisible(showIndicatorPref.isChecked());
        indicatorAnim.setVisible(showIndicatorPref.isChecked());

        // The slider starts from the int stored under its own key, or 50 when nothing has been
        // saved.
        getDockBlurStrength().setValue(App.Companion.getPrefs().sharedPreferences
                .getInt("pages_dock_blur_strength", 50), true);
        // Blur is offered only when hasWallpaper is false and the device is not a tablet. The
        // later call below adds isDockHidden to this and, since it runs afterwards, replaces this
        // value.
        getDockBlurSwitch().setEnabled(!hasWallpaper && !AppListUtils.isTabletDevice());
        getDockBlurSwitch().setOnPreferenceChangeListener(new PreferenceActionDispatcher(this, 12));

        // The strength slider is only shown while blur is enabled and switched on
        if (getDockBlurSwitch().isEnabled() && getDockBlurSwitch().isChecked() && LauncherCompatHelper.hasStoragePermission(requireContext())) {
            getDockCategory().addPreference(getDockBlurStrength());
        } else {
            // For example, if blur is enabled and checked but storage permission is missing, this
            // branch runs and the slider is dropped from the category.
            getDockCategory().removePreference(getDockBlurStrength());
        }

        // Without storage access the switch is forced off, and the slider above is left out.
        if (!LauncherCompatHelper.hasStoragePermission(requireContext())) {
            getDockBlurSwitch().setChecked(false);
        }

        Preference dockHeight = findPreference("dock_height");
        Intrinsics.checkNotNull(dockHeight);

        final SeekBarPreference dockHeightPref = (SeekBarPreference) dockHeight;

        // The height slider reads its start value through the prefs object's getDockHeight, not
        // through a raw sharedPreferences lookup.
        dockHeightPref.setValue(App.Companion.getPrefs().getDockHeight(), true);

        Preference dockShadow = findPreference("pages_enable_dock_shadow");
        Intrinsics.checkNotNull(dockShadow);
        final SwitchPreference dockShadowPref = (SwitchPreference) dockShadow;
        Preference twoRowDock = findPreference("pages_two_row_dock");
        Intrinsics.checkNotNull(twoRowDock);
        Preference showAppDrawerIcon = findPreference("pages_show_app_drawer_icon");
        Intrinsics.checkNotNull(showAppDrawerIcon);
        Preference styleDock = findPreference("pages_style_dock");
        Intrinsics.checkNotNull(styleDock);
        // The dock-enable switch's listener receives the shadow, two-row, drawer-icon, style and
        // height preferences, plus this fragment.
        Preference enableDock = findPreference("pages_enable_dock");
        Intrinsics.checkNotNull(enableDock);

        ((SwitchPreference) enableDock).setOnPreferenceChangeListener(
                new InterfaceToggleListener(
                        dockShadowPref,
                        twoRowDock,
                        showAppDrawerIcon,
                        styleDock,
                        this,
                        dockHeightPref
                ));

        // Until launcher setup is done (isDockHidden), every dock option below gets false. Blur
        // also keeps its wallpaper and tablet conditions.
        dockShadowPref.setEnabled(!isDockHidden);
        twoRowDock.setEnabled(!isDockHidden);
        showAppDrawerIcon.setEnabled(!isDockHidden);
        styleDock.setEnabled(!isDockHidden);
        // Example: with the dock enabled, no wallpaper and a phone, this gives true && true &&
        // true = true. If any one of the three conditions fails, the switch is disabled. This call
        // overrides the earlier setEnabled on the same switch.
        getDockBlurSwitch().setEnabled(!isDockHidden && !hasWallpaper && !AppListUtils.isTabletDevice());
        getDockBlurStrength().setEnabled(!isDockHidden);
        // Height is hidden rather than disabled, so it disappears from the screen while the dock
        // is off.
        dockHeightPref.setVisible(!isDockHidden);

        // Apply the grid-dependent state to each listed preference
        for (String prefKey : dockPrefKeys) {
            Preference pref = findPreference(prefKey);
            IconPrefHelper helper = getIconPrefHelper();
            int columns = AppListUtils.getGridColumnCount();
            Objects.requireNonNull(PagesRowsDefaults.pagesRowsKey);
            // parseInt throws NumberFormatException if the default text is not a decimal integer,
            // and that would end onCreatePreferences before the remaining keys are handled.
            Integer.parseInt(PagesRowsDefaults.pagesRowsDefault);
            // The third argument evaluates to true for every key in the array.
            AppListUtils.setPreferenceEnabled(helper, pref, columns == columns);
        }
    }

    /**
     * Computes the flags used by onCreatePreferences. The dock counts as hidden when it is off,
     * and hasWallpaper holds the LauncherCompatHelper.hasWallpaper result.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The dock counts as hidden when the prefs report it disabled. For example,
        // isDockEnabled() returning false gives isDockHidden true.
        isDockHidden = !App.Companion.getPrefs().isDockEnabled();
        hasWallpaper = LauncherCompatHelper.hasWallpaper(requireContext());
        // Applies the same three-part rule that onCreatePreferences uses, so each resume reflects
        // the current wallpaper and dock setting.
        getDockBlurSwitch().setEnabled(!isDockHidden && !hasWallpaper && !AppListUtils.isTabletDevice());
    }

    /**
     * Each getter goes through its Lazy holder. The first call after the XML is loaded does the
     * lookup, and later calls return the same object.
     */
    public final PreferenceCategory getDockCategory() {
        return (PreferenceCategory) this.dockCategory.getValue();
    }

    public final SwitchPreference getDockBlurSwitch() {
        return (SwitchPreference) this.dockBlurSwitch.getValue();
    }

    public final SeekBarPreference getDockBlurStrength() {
        return (SeekBarPreference) this.dockBlurStrength.getValue();
    }
}
