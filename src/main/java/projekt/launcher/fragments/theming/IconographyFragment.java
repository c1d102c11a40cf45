/*
 * Builds the iconography settings page from an XML preference resource, attaches click and change
 * listeners to its entries, and shows the chosen icon pack's app label as a summary.
 * onCreatePreferences inflates the screen and removes the badge category when the badging resource
 * is false. It also labels the shape override from the stored shape and sets the starting enabled
 * states of the back-shape switch, colour-mode list and colour picker from the stored shape flag.
 * onResume refreshes the icon-pack summary each time the page returns. The nested adapter lists
 * icon packs sorted by label behind a default entry and checks the stored one.
 */
package projekt.launcher.fragments.theming;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Comparators;
import com.android.launcher3.FeatureDispatcher;
import kotlin.jvm.functions.Function0;
import com.android.launcher3.IconPrefHelper;
import com.android.launcher3.IconShapeChangeListener;
import com.android.launcher3.LauncherAccessor;
import com.android.launcher3.IconPackManager;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.PrefKeys;
import com.android.launcher3.PreferenceActionDispatcher;
import com.android.launcher3.SettingsCallbacks;
import com.android.launcher3.SettingsClickHandler;
import com.android.launcher3.ShapeOverrideListener;
import com.android.launcher3.ShapeSwitchListener;
import kotlin.jvm.internal.Intrinsics;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.ColorPickerPreference;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;

public final class IconographyFragment extends BasePreferenceFragment {

    /**
     * Taken from the launcher accessor when the fragment object is constructed, before any
     * preference screen exists.
     */
    public final IconPackManager iconPackSettings = LauncherAccessor.getInstance()
            .getLauncherActivity();

    /**
     * Lazy so findPreference runs only on first access, after addPreferencesFromResource has
     * inflated the "iconpack" entry; an earlier read would find nothing and fail the not-null
     * check.
     */
    public final Lazy iconPackPreference =
            LazyKt.lazy(new Function0<Preference>() {

                @Override
                public Preference invoke() {
                    Preference preference = findPreference("iconpack");
                    Intrinsics.checkNotNull(preference);
                    return preference;
                }
            });


    /** Read by the listeners that the page hands on; no flag is set. */
    public static final int FLAGS = 0, iconographyFlag = 0;

    public IconographyFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.iconography_preferences);

        // When overriding is disabled the key array is empty, so the loop at the end of this
        // method does nothing.
        boolean overrideDisabled = AppListUtils.OVERRIDE_DISABLED;
        String[] iconShapePrefs = overrideDisabled
                ? new String[0]
                : new String[]{"pref_override_icon_shape", "pref_draw_icon_back_shape",
                        "pref_draw_icon_shape_color_mode",
                        "pref_draw_icon_shape_color_mode_color"
        };
        getIconPackPreference().setOnPreferenceClickListener(new SettingsClickHandler(this, 13));

        // Both the category and its divider go, so no stray separator is left once the badging
        // resource is false.
        if (!getResources().getBoolean(R.bool.notification_badging_enabled)) {
            getPreferenceScreen().removePreferenceRecursively("icon_badge_category");
            getPreferenceScreen().removePreferenceRecursively("icon_badge_category_divider");
        }

        Preference workspaceIconography = findPreference("workspace_iconography");
        // Each not-null check throws at once if the XML lacks the key, so a renamed key fails when
        // the page opens rather than on a later click.
        Intrinsics.checkNotNull(workspaceIconography);

        workspaceIconography.setOnPreferenceClickListener(new FeatureDispatcher(this, 16));
        Preference dockIconography = findPreference("dock_iconography");
        Intrinsics.checkNotNull(dockIconography);
        dockIconography.setOnPreferenceClickListener(new PreferenceActionDispatcher(this, 14));
        Preference drawerIconography = findPreference("appdrawer_iconography");
        Intrinsics.checkNotNull(drawerIconography);
        drawerIconography.setOnPreferenceClickListener(new SettingsCallbacks(this, 12));
        Preference folderIconography = findPreference("folder_iconography");
        Intrinsics.checkNotNull(folderIconography);
        folderIconography.setOnPreferenceClickListener(new LauncherSettingsListener(this, 20));
        Preference iconShapeOverride = findPreference("pref_override_icon_shape");
        Intrinsics.checkNotNull(iconShapeOverride);
        Preference backShape = findPreference("pref_draw_icon_back_shape");
        Intrinsics.checkNotNull(backShape);
        // The casts rely on the XML declaring these entries as a SwitchPreference and a
        // ListPreference; any other type throws ClassCastException here.
        SwitchPreference switchPreference = (SwitchPreference) backShape;
        Preference colorMode = findPreference("pref_draw_icon_shape_color_mode");
        Intrinsics.checkNotNull(colorMode);
        ListPreference listPreference = (ListPreference) colorMode;
        String[] shapeValues = getResources()
                .getStringArray(R.array.icon_shape_override_paths_values);
        String[] shapeNames = getResources()
                .getStringArray(R.array.icon_shape_override_paths_names);
        Intrinsics.checkNotNullExpressionValue(shapeValues, "shapeValues");
        App.Companion companion = App.Companion;
        // indexOf gives -1 when the stored shape is not among the values, and Math.max turns that
        // into 0. For example, values [a, b, c] with stored "x" give -1, then 0, so the first name
        // is shown. The names array must be at least as long as the values array.
        iconShapeOverride.setSummary(
                shapeNames[Math.max(ArraysKt.indexOf(shapeValues,
                        companion.getPrefs().getShapeOverride()), 0)]
        );
        iconShapeOverride.setOnPreferenceClickListener(
                new ShapeOverrideListener(this, shapeValues, iconShapeOverride, shapeNames)
        );

        // With overriding disabled the enabled state stays as the XML declares it.
        if (!overrideDisabled) {
            iconShapeOverride.setEnabled(companion.getPrefs().isIconShapeEnabled());
        }

        Preference shapeColor = findPreference("pref_draw_icon_shape_color_mode_color");
        Intrinsics.checkNotNull(shapeColor);
        ColorPickerPreference colorPickerPreference = (ColorPickerPreference) shapeColor;

        switchPreference.setChecked(companion.getPrefs().isIconShapeEnabled());

        // The switch listener gets the list, the colour picker and the override entry so it can
        // update them when the shape flag changes.
        switchPreference.setOnPreferenceChangeListener(
                new IconShapeChangeListener(this, listPreference, colorPickerPreference, iconShapeOverride));

        listPreference.setOnPreferenceChangeListener(
                new ShapeSwitchListener(this, colorPickerPreference, switchPreference));

        listPreference.setEnabled(companion.getPrefs().isIconShapeEnabled());
        // The picker is enabled only when the mode value is exactly "static" and the switch is on;
        // "static" with the switch off keeps it disabled.
        boolean staticColorMode = Intrinsics.areEqual(listPreference.getValue(), "static");
        int i = 7 << 1;
        colorPickerPreference.setEnabled(staticColorMode && switchPreference.isChecked());

        // Each named shape entry is passed, possibly null if the key is absent, to
        // setPreferenceEnabled together with the icon pref helper.
        for (String findPreference9 : iconShapePrefs) {
            Preference preference = findPreference(findPreference9);
            IconPrefHelper iconPrefHelper = getIconPrefHelper();
            int gridColumnCount = AppListUtils.getGridColumnCount();
            Objects.requireNonNull(PrefKeys.iconKey);
            Integer.parseInt(PrefKeys.iconKeyNumber);
            AppListUtils.setPreferenceEnabled(iconPrefHelper, preference,
                    gridColumnCount == gridColumnCount);
        }
    }

    /**
     * An empty stored package means no pack was chosen, so the default label string is shown.
     * Otherwise the package manager turns the package name into the app's visible label.
     */
    public final void updateIconPackLabel() {
        String iconPack = App.Companion.getPrefs().getIconPack();
        if (iconPack.length() == 0) {
            getIconPackPreference().setSummary(R.string.icon_pack_default);
            return;
        }
        try {
            ApplicationInfo applicationInfo = requireContext().getPackageManager()
                    .getApplicationInfo(iconPack, 0);
            Preference iconPackPreference = getIconPackPreference();
            iconPackPreference.setSummary(requireContext().getPackageManager().getApplicationLabel(
                    applicationInfo).toString());
        } catch (PackageManager.NameNotFoundException unused) {
            // Icon pack is not installed; keep the current summary.
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Refreshing here means a pack chosen elsewhere, or one uninstalled while the page was
        // hidden, is reflected when the user comes back.
        updateIconPackLabel();
    }

    /** The icon-pack handler under the name the icon pack dialog reads it by. */
    public final IconPackManager getIconsHandler() {
        return iconPackSettings;
    }

    public final Preference getIconPackPreference() {
        // The first call triggers the lazy lookup above. Later calls return the same Preference.
        return (Preference) this.iconPackPreference.getValue();
    }

    /**
     * Backs the icon pack chooser list. Position 0 is always the default entry, and the rest are
     * the supplied packs in label order.
     */
    public static final class IconPackAdapter extends BaseAdapter {

        public final Context context;

        public String selectedPackage;

        public ArrayList<IconPackManager.IconPackInfo> packages;

        public IconPackAdapter(Context context,
                Map<String, ? extends IconPackManager.IconPackInfo> iconPackInfo) {
            this.context = context;
            // The map values are copied into a new list and sorted with the label comparator
            // before the default entry is added.
            packages = new ArrayList(iconPackInfo.values());
            CollectionsKt.sortWith(packages, Comparators.LABEL);
            Drawable drawable = null;
            try {
                // The default entry borrows the system UI app's icon. If that package is not
                // found, it falls back to this app's own launcher mipmap.
                drawable = context.getPackageManager().getApplicationIcon("com.android.systemui");
            } catch (PackageManager.NameNotFoundException e) {
                drawable = ContextCompat.getDrawable(this.context, R.mipmap.ic_launcher);
            }
            String defaultLabel = this.context.getResources().getString(R.string.icon_pack_default);
            // Inserted at index 0 after sorting, so the default stays first whatever its label
            // would sort to.
            this.packages.add(0,
                    new IconPackManager.IconPackInfo(defaultLabel, drawable)
            );
            // A snapshot of the stored pack taken once at construction; every radio button is
            // compared against this value.
            this.selectedPackage = App.Companion.getPrefs().getIconPack();
        }

        @Override
        public final int getCount() {
            return this.packages.size();
        }

        @Override
        public final Object getItem(int position) {
            // Items are package name strings rather than the info objects, so a click handler
            // reading getItem receives the package to store.
            String packageName = this.packages.get(position).packageName;
            Intrinsics.checkNotNullExpressionValue(packageName, "supportedPackages[position].packageName");
            return packageName;
        }

        @Override
        public final long getItemId(int position) {
            // The id is simply the position, because the list is fixed once the adapter is built.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // A recycled view is reused as is, which is why every bind below resets the title,
            // icon and radio state.
            if (view == null) {
                view = View.inflate(this.context, R.layout.calendar_chooser, null);
            }

            IconPackManager.IconPackInfo iconPackInfo = this.packages.get(position);
            Intrinsics.checkNotNullExpressionValue(iconPackInfo, "supportedPackages[position]");
            ((TextView) view.findViewById(R.id.title)).setText(iconPackInfo.label);
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(iconPackInfo.icon);
            ((RadioButton) view.findViewById(R.id.radio)).setChecked(
                    Intrinsics.areEqual(iconPackInfo.packageName, this.selectedPackage));
            return view;
        }
    }
}
