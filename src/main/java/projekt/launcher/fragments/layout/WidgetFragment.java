/*
 * Builds the widget settings screen from an XML resource and keeps its placement switches
 * consistent with one another. Seven Lazy fields each look up one preference by key on first read,
 * which is why onCreatePreferences loads the resource before touching any of them. After loading,
 * it runs updatePreferenceStates once and attaches click listeners. That method only reads checked
 * values and only writes enabled values. Google QSB is enabled while any of the three search bar
 * switches is on, and Google smartspace while either smartspace switch is on.
 */
package projekt.launcher.fragments.layout;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.ConfigValues;
import kotlin.jvm.functions.Function0;
import com.android.launcher3.FeatureDispatcher;
import com.android.launcher3.IconPrefHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.android.launcher3.PreferenceActionDispatcher;
import com.android.launcher3.PreferenceClickListener;
import com.android.launcher3.WidgetPreferenceClickListener;
import com.android.launcher3.SettingsCallbacks;

import java.util.Objects;

import projekt.launcher.fragments.BasePreferenceFragment;

import com.android.launcher3.AppListUtils;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Preferences for widgets.
 */
public final class WidgetFragment extends BasePreferenceFragment {

    /**
     * These keys are walked by the loop at the end of onCreatePreferences; the first and last
     * match the smartspace and smartspace-in-dock supplier keys, and the middle one matches the
     * Google smartspace supplier key.
     */
    public static final String[] smartspacePrefKeys = {
            "pref_smartspace",
            "google_smartspace",
            "pref_show_smartspace_in_dock"
    };

    /**
     * Each Lazy runs its supplier's invoke once, on the first getValue, and caches the result, so
     * every later read returns the same preference object.
     */
    public final Lazy workspaceSearchBar = LazyKt.lazy(new WorkspaceSearchBarSupplier());
    public final Lazy dockSearchBar = LazyKt.lazy(new DockSearchBarSupplier());
    public final Lazy drawerSearchBar =
            LazyKt.lazy(new DrawerSearchBarSupplier());
    public final Lazy smartspace = LazyKt.lazy(new SmartspaceSupplier());
    public final Lazy smartspaceInDock =
            LazyKt.lazy(new SmartspaceInDockSupplier());
    /**
     * Unlike the five switch fields, these two hold plain Preference values because their
     * suppliers skip the SwitchPreference cast, so callers cast them only to Preference.
     */
    public final Lazy googleQsb = LazyKt.lazy(new GoogleQsbSupplier());
    public final Lazy googleSmartspace =
            LazyKt.lazy(new GoogleSmartspaceSupplier());

    public WidgetFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        // This must come first, because every Lazy getter below depends on findPreference locating
        // its key in the loaded hierarchy.
        addPreferencesFromResource(projekt.launcher.R.xml.widget_preferences);

        // Running this once up front makes the enabled states match the current checked values
        // before any click happens.
        updatePreferenceStates();

        // Each listener receives this fragment and an int code; the two Google entries below reuse
        // the same two listener classes with code 1 instead of 0.
        getWorkspaceSearchBar().setOnPreferenceClickListener(new WidgetPreferenceClickListener(this, 0));
        getDockSearchBar().setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        ((SwitchPreference) drawerSearchBar.getValue()).setOnPreferenceClickListener(new FeatureDispatcher(this, 14));
        getSmartspace().setOnPreferenceClickListener(new PreferenceActionDispatcher(this, 11));
        getSmartspaceInDock().setOnPreferenceClickListener(new SettingsCallbacks(this, 6));

        ((Preference) googleQsb.getValue()).setOnPreferenceClickListener(new WidgetPreferenceClickListener(this, 1));
        ((Preference) googleSmartspace.getValue()).setOnPreferenceClickListener(new PreferenceClickListener(this, 1));

        // Here each key is looked up directly with findPreference rather than through a Lazy, then
        // passed with the icon helper to setPreferenceEnabled.
        for (String key : smartspacePrefKeys) {
            Preference pref = findPreference(key);
            IconPrefHelper helper = getIconPrefHelper();
            int columnCount = AppListUtils.getGridColumnCount();
            Objects.requireNonNull(ConfigValues.INSTANCE);
            Integer.parseInt(ConfigValues.numericString);
            AppListUtils.setPreferenceEnabled(helper, pref, columnCount == columnCount);
        }
    }

    /** A click on a placement switch rechecks which placements may still be chosen. */
    public final void handleWidgetClick() {
        // The states are recomputed from scratch, so the result depends only on the current
        // checked values and not on which switch was clicked.
        updatePreferenceStates();
    }

    /**
     * This has the same effect as handleWidgetClick.
     */
    public final void onWidgetPreferenceClicked() {
        updatePreferenceStates();
    }

    // Search bar and smartspace placements exclude one another; the Google options follow them.
    public final void updatePreferenceStates() {
        // Each switch gets true only when neither of its two rivals has checked set. For
        // example, if only smartspace is set, workspace search bar and smartspace in dock get
        // false while dock search bar gets true.
        getWorkspaceSearchBar().setEnabled(
                !getSmartspace().isChecked()
                && !getDockSearchBar().isChecked());

        // The rivalries form a four-switch cycle: workspace search bar, smartspace, smartspace in
        // dock, dock search bar, then back to workspace. Opposite switches are not rivals, so
        // workspace search bar and smartspace in dock can both stay enabled and on.
        getDockSearchBar().setEnabled(
                !getSmartspaceInDock().isChecked()
                && !getWorkspaceSearchBar().isChecked());

        // This mirrors the dock rule: while dock search bar is on this switch is disabled, and
        // while this switch is on dock search bar is disabled.
        getSmartspaceInDock().setEnabled(
                !getDockSearchBar().isChecked()
                && !getSmartspace().isChecked());

        // This reads workspace search bar's checked, not anything set by the calls above,
        // so reordering these four calls leaves every result unchanged.
        getSmartspace().setEnabled(
                !getSmartspaceInDock().isChecked()
                && !getWorkspaceSearchBar().isChecked());

        ((Preference) googleQsb.getValue()).setEnabled(
            getWorkspaceSearchBar().isChecked()
            || getDockSearchBar().isChecked()
            || ((SwitchPreference) drawerSearchBar.getValue()).isChecked());

        ((Preference) googleSmartspace.getValue()).setEnabled(
            getSmartspaceInDock().isChecked()
            || getSmartspace().isChecked());
    }

    /**
     * The getters repeat the cast because each Lazy field is declared without a type
     * argument.
     */
    public final SwitchPreference getWorkspaceSearchBar() {
            return (SwitchPreference) workspaceSearchBar.getValue();
        }

    public final SwitchPreference getDockSearchBar() {
        return (SwitchPreference) dockSearchBar.getValue();
    }

    public final SwitchPreference getSmartspace() {
            return (SwitchPreference) smartspace.getValue();
        }

    public final SwitchPreference getSmartspaceInDock() {
            return (SwitchPreference) smartspaceInDock.getValue();
        }
    /**
     * Intrinsics.checkNotNull throws a NullPointerException when the key is not found, and the
     * cast throws a ClassCastException if the preference found is not a SwitchPreference.
     */
    private final class WorkspaceSearchBarSupplier extends Lambda implements Function0 {
        public WorkspaceSearchBarSupplier() {
            // super(0) gives the Kotlin Lambda base class an arity of zero, which matches
            // Function0's no-argument invoke.
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference preference = findPreference("pref_show_workspace_search_bar");
            Intrinsics.checkNotNull(preference);
            return (SwitchPreference) preference;
        }
    }

    /**
     * This follows the same pattern as WorkspaceSearchBarSupplier, for the dock search bar key.
     */
    private final class DockSearchBarSupplier extends Lambda implements Function0 {
        public DockSearchBarSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference preference = findPreference("pref_show_dock_search_bar");
            Intrinsics.checkNotNull(preference);
            return (SwitchPreference) preference;
        }
    }

    /**
     * This follows the same pattern, for the drawer search bar key.
     */
    private final class DrawerSearchBarSupplier extends Lambda implements Function0 {
        public DrawerSearchBarSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference preference = findPreference("pref_show_drawer_search_bar");
            Intrinsics.checkNotNull(preference);
            return (SwitchPreference) preference;
        }
    }

    /**
     * This follows the same pattern, for the smartspace key, which is also the first entry of
     * smartspacePrefKeys.
     */
    private final class SmartspaceSupplier extends Lambda implements Function0 {
        public SmartspaceSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference preference = findPreference("pref_smartspace");
            Intrinsics.checkNotNull(preference);
            return (SwitchPreference) preference;
        }
    }

    /**
     * This follows the same pattern, for the key that is also the last entry of
     * smartspacePrefKeys.
     */
    private final class SmartspaceInDockSupplier extends Lambda implements Function0 {
        public SmartspaceInDockSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference preference = findPreference("pref_show_smartspace_in_dock");
            Intrinsics.checkNotNull(preference);
            return (SwitchPreference) preference;
        }
    }

    /**
     * No cast is applied here, so any Preference subtype is accepted for this key; only the null
     * check can fail.
     */
    private final class GoogleQsbSupplier extends Lambda implements Function0 {
        public GoogleQsbSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference preference = findPreference("google_qsb");
            Intrinsics.checkNotNull(preference);
            return preference;
        }
    }

    /**
     * This also returns the preference uncast, keeping only the null check.
     */
    private final class GoogleSmartspaceSupplier extends Lambda implements Function0 {
        public GoogleSmartspaceSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Preference preference = findPreference("google_smartspace");
            Intrinsics.checkNotNull(preference);
            return preference;
        }
    }
}
