/*
 * Builds the app-drawer settings screen: onCreatePreferences loads the XML, attaches listeners to
 * the predictions switch, the drawer blur switch and the folders and tabs entries, and decides
 * whether the blur strength slider is shown. The blur switch is enabled according to
 * isDrawerHidden, which onResume sets from LauncherCompatHelper.hasWallpaper and then applies
 * again. The drawer category, blur switch and slider come from Lazy holders resolved on first use,
 * so their getters need the XML already added.
 */
package projekt.launcher.fragments.layout.pages;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.SettingsCallbacks;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import com.android.launcher3.LauncherCompatHelper;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.SettingsActionHandler;
import com.android.launcher3.IconPrefHelper;
import com.android.launcher3.PagesRowsDefaults;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.SettingsClickHandler;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.SeekBarPreference;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class InterfaceDrawerFragment extends BasePreferenceFragment {

    /**
     * The closing loop of onCreatePreferences passes each of these keys to
     * AppListUtils.setPreferenceEnabled. Each key must exist in the drawer XML, or findPreference
     * returns null for it.
     */
    public static final String[] drawerPrefKeys = {
            "pref_show_predictions",
            "pages_drawer_folders",
            "pages_drawer_tabs"
    };

    /**
     * Set from the hasWallpaper result in onResume(). It holds Java's default false
     * until that method runs.
     */
    public boolean isDrawerHidden;

    /**
     * Hold the drawer category, the blur switch and the blur strength slider. Each is found on the
     * first getValue call and then kept.
     */
    public final Lazy drawerCategory;
    public final Lazy drawerBlurSwitch;
    public final Lazy drawerBlurStrength;

    public InterfaceDrawerFragment() {
        super(false, false, false, false, 15, null);
        // The preferences below are looked up lazily, on first access
        final class DrawerCategoryInitializer extends Lambda implements Function0 {
            public DrawerCategoryInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // checkNotNull throws if no "drawer" key is on the loaded screen, and the cast
                // fails if that preference is not a category. A thrown lookup is not kept, so the
                // next call retries it.
                Preference preference = InterfaceDrawerFragment.this.findPreference("drawer");
                Intrinsics.checkNotNull(preference);
                return (PreferenceCategory)preference;
            }
        }
        this.drawerCategory = LazyKt.lazy(new DrawerCategoryInitializer());
        final class DrawerBlurSwitchInitializer extends Lambda implements Function0 {
            public DrawerBlurSwitchInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Preference preference = InterfaceDrawerFragment.this.findPreference("pages_enable_drawer_blur");
                Intrinsics.checkNotNull(preference);
                return (SwitchPreference)preference;
            }
        }
        this.drawerBlurSwitch = LazyKt.lazy(new DrawerBlurSwitchInitializer());
        final class DrawerBlurStrengthInitializer extends Lambda implements Function0 {
            public DrawerBlurStrengthInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Preference preference = InterfaceDrawerFragment.this.findPreference("pages_drawer_blur_strength");
                Intrinsics.checkNotNull(preference);
                return (SeekBarPreference)preference;
            }
        }
        this.drawerBlurStrength = LazyKt.lazy(new DrawerBlurStrengthInitializer());
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.interface_drawer_prefs);

        Preference appSearchPrediction = findPreference("app_search_prediction_divider");
        Intrinsics.checkNotNull(appSearchPrediction);
        final ListPreference predictionPref = (ListPreference) appSearchPrediction;
        Preference showPredictions = findPreference("pref_show_predictions");
        Intrinsics.checkNotNull(showPredictions);

        final SwitchPreference showPredictionsPref = (SwitchPreference) showPredictions;

        // The listener receives the prediction divider list along with this fragment.
        showPredictionsPref.setOnPreferenceChangeListener(new SettingsActionHandler(this, predictionPref, 5));

        // This writes the switch's current state back to itself. setChecked does not go through
        // the change listener registered above.
        showPredictionsPref.setChecked(showPredictionsPref.isChecked());

        // The slider starts from the int stored under its own key, or 50 when nothing has been
        // saved.
        getDrawerBlurStrength().setValue(App.Companion.getPrefs().sharedPreferences
                .getInt("pages_drawer_blur_strength", 50), true);
        // Example: when a wallpaper is present, isDrawerHidden is true, so the switch is disabled
        // and the check below removes the slider.
        getDrawerBlurSwitch().setEnabled(!isDrawerHidden);
        getDrawerBlurSwitch().setOnPreferenceChangeListener(new SettingsCallbacks(this, 9));

        // The strength slider is only shown while blur is enabled and switched on
        if (getDrawerBlurSwitch().isEnabled() && getDrawerBlurSwitch().isChecked()) {
            getDrawerCategory().addPreference(getDrawerBlurStrength());
        } else {
            // Storage permission is checked only after this decision. It changes the switch's
            // checked state but not whether the slider was added.
            getDrawerCategory().removePreference(getDrawerBlurStrength());
        }

        if (!LauncherCompatHelper.hasStoragePermission(requireContext())) {
            getDrawerBlurSwitch().setChecked(false);
        }

        Preference foldersStyle = findPreference("pages_drawer_folders");
        Intrinsics.checkNotNull(foldersStyle);
        foldersStyle.setOnPreferenceClickListener(new LauncherSettingsListener(this, 17));

        Preference tabsOrder = findPreference("pages_drawer_tabs");
        Intrinsics.checkNotNull(tabsOrder);
        tabsOrder.setOnPreferenceClickListener(new SettingsClickHandler(this, 10));

        // Apply the grid-dependent state to each listed preference
        for (String prefKey : drawerPrefKeys) {
            Preference pref = findPreference(prefKey);
            IconPrefHelper helper = getIconPrefHelper();
            int columns = AppListUtils.getGridColumnCount();
            Objects.requireNonNull(PagesRowsDefaults.pagesRowsKey);
            // parseInt throws NumberFormatException if the default text is not a decimal integer,
            // and that would stop the loop.
            Integer.parseInt(PagesRowsDefaults.pagesRowsDefault);
            // The third argument evaluates to true for every key in the array.
            AppListUtils.setPreferenceEnabled(helper, pref, columns == columns);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When a wallpaper is present, the flag becomes true and the next line disables the blur
        // switch. Otherwise the switch is enabled again.
        isDrawerHidden = LauncherCompatHelper.hasWallpaper(requireContext());
        getDrawerBlurSwitch().setEnabled(!isDrawerHidden);
    }

    /**
     * Each getter goes through its Lazy holder. The first call after the XML is loaded does the
     * lookup, and later calls return the same object.
     */
    public final PreferenceCategory getDrawerCategory() {
        return (PreferenceCategory) this.drawerCategory.getValue();
    }

    public final SwitchPreference getDrawerBlurSwitch() {
        return (SwitchPreference) this.drawerBlurSwitch.getValue();
    }

    public final SeekBarPreference getDrawerBlurStrength() {
        return (SeekBarPreference) this.drawerBlurStrength.getValue();
    }

}
