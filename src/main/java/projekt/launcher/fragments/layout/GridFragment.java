/*
 * Builds the grid settings screen: onCreatePreferences inflates the grid preference XML, attaches
 * change listeners to the dock, desktop and drawer seek bars, sets each bar from the stored
 * launcher preferences, and draws the stored grid into three preview preferences. The previews are
 * found lazily by key, so they can only be read once the XML has been added. The change listeners
 * are built once in the constructor with this fragment as their owner. Each preview is switched
 * off at the end of setup.
 */
package projekt.launcher.fragments.layout;

import androidx.preference.Preference;

import kotlin.jvm.functions.Function0;
import com.android.launcher3.SettingsCallbacks;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.SettingsClickHandler;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.GridPreviewPreference;
import projekt.launcher.preferences.SeekBarPreference;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class GridFragment extends BasePreferenceFragment {

    /**
     * Computed and cached on first access, and the lookup throws if it runs before
     * onCreatePreferences has added the XML, because checkNotNull fails on a missing key.
     */
    private final Lazy desktopPreview;

    private final Lazy drawerPreview;

    private final Lazy dockPreview;

    /**
     * One shared instance, attached to both desktop seek bars in onCreatePreferences.
     */
    public final LauncherSettingsListener desktopGridChangeListener;
    public final SettingsClickHandler drawerGridChangeListener;

    public GridFragment() {
        super(false, false, false, false, 15, null);
        // Lazily looks up the preview preferences once the preference screen exists
        final class DesktopPreviewInitializer extends Lambda implements Function0 {
            public DesktopPreviewInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Preference preference = findPreference("pref_grid_preview_desktop");
                // Throws at once if the key is missing from the inflated XML, so null is never
                // cached as a preview.
                Intrinsics.checkNotNull(preference);
                return (GridPreviewPreference) preference;
            }
        }
        desktopPreview = LazyKt.lazy(new DesktopPreviewInitializer());
        final class DrawerPreviewInitializer extends Lambda implements Function0 {
            public DrawerPreviewInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Preference preference = findPreference("pref_grid_preview_drawer");
                Intrinsics.checkNotNull(preference);
                return (GridPreviewPreference) preference;
            }
        }
        drawerPreview = LazyKt.lazy(new DrawerPreviewInitializer());
        final class DockPreviewInitializer extends Lambda implements Function0 {
            public DockPreviewInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Preference preference = findPreference("pref_grid_preview_dock");
                Intrinsics.checkNotNull(preference);
                return (GridPreviewPreference) preference;
            }
        }
        dockPreview = LazyKt.lazy(new DockPreviewInitializer());
        desktopGridChangeListener = new LauncherSettingsListener(this, 10);
        drawerGridChangeListener = new SettingsClickHandler(this, 8);
    }

    @Override
    public final void onCreatePreferences() {
        // Must run first, because every findPreference below and the lazy preview getters depend
        // on this hierarchy.
        addPreferencesFromResource(R.xml.grid_preferences);

        // Dock grid preferences
        SeekBarPreference hotseatColumns = (SeekBarPreference) findPreference("pref_hotseat_columns");
        Intrinsics.checkNotNull(hotseatColumns);
        hotseatColumns.onChangeListener = new SettingsCallbacks(this, 4);

        App.Companion companion = App.Companion;
        LauncherPrefs prefs = companion.getPrefs();
        // The device profile's hotseat icon count is the fallback passed to getHotseatColumns when
        // no column count is stored.
        int numHotseatIcons = prefs.getInvariantDeviceProfile().numHotseatIcons;
        hotseatColumns.setValue(prefs.getHotseatColumns(numHotseatIcons), true);
        GridPreviewPreference dockGrid = getDockPreview();
        LauncherPrefs dockPrefs = companion.getPrefs();
        // The dock preview is drawn as a single row with the stored hotseat column count, so 5
        // columns gives a 1 by 5 grid.
        dockGrid.setGrid(1, dockPrefs.getHotseatColumns(dockPrefs.getInvariantDeviceProfile().numHotseatIcons));

        SeekBarPreference hotseatPages = (SeekBarPreference) findPreference("pref_hotseat_pages");
        Intrinsics.checkNotNull(hotseatPages);
        // Read directly from the shared preferences under the same key as the seek bar, with 1
        // page when nothing is stored.
        hotseatPages.setValue(companion.getPrefs().prefs.getInt("pref_hotseat_pages", 1), true);

        // Desktop grid preferences
        SeekBarPreference desktopColumns = (SeekBarPreference) findPreference("pref_desktop_columns");
        Intrinsics.checkNotNull(desktopColumns);
        SeekBarPreference desktopRows = (SeekBarPreference) findPreference("pref_desktop_rows");
        Intrinsics.checkNotNull(desktopRows);
        // The chained assignment gives both bars the same listener object.
        desktopRows.onChangeListener = desktopColumns.onChangeListener = desktopGridChangeListener;

        final var persistedColumns = companion.getPrefs().getDesktopColumnCount();
        final LauncherPrefs desktopPrefs = companion.getPrefs();
        // The device profile's row count is the default when no desktop row count is stored.
        final int defaultRows = desktopPrefs.getInvariantDeviceProfile().numRows;
        final var persistedRows = desktopPrefs.getDesktopRows(defaultRows);
        desktopColumns.setValue(companion.getPrefs().getDesktopColumnCount(), true);
        desktopRows.setValue(persistedRows, true);
        // setGrid takes rows before columns, so 5 rows and 4 columns are passed as (5, 4).
        getDesktopPreview().setGrid(persistedRows, persistedColumns);

        // Drawer grid preferences
        SeekBarPreference drawerGridColumns = (SeekBarPreference) findPreference("pref_drawer_columns");
        Intrinsics.checkNotNull(drawerGridColumns);
        SeekBarPreference drawerGridRows = (SeekBarPreference) findPreference("pref_drawer_rows");
        Intrinsics.checkNotNull(drawerGridRows);
        // Both drawer bars share one handler, separate from the desktop listener.
        drawerGridRows.onChangeListener = drawerGridColumns.onChangeListener = drawerGridChangeListener;

        final int drawerColumns = companion.getPrefs().getDrawerColumnCount();
        final LauncherPrefs drawerPrefs = companion.getPrefs();
        final int defRows = drawerPrefs.getInvariantDeviceProfile().numRows;
        final int drawerRows = drawerPrefs.getDrawerRows(defRows);

        drawerGridColumns.setValue(drawerColumns, true);
        drawerGridRows.setValue(drawerRows, true);
        // Uses the same rows-then-columns order as the desktop preview.
        getDrawerPreview().setGrid(drawerRows, drawerColumns);

        // All three previews are switched off only after their grids have been set.
        getDesktopPreview().setPreviewEnabled(false);
        getDrawerPreview().setPreviewEnabled(false);
        getDockPreview().setPreviewEnabled(false);
    }

    public static final int DEFAULT_INDEX = 0;

    /**
     * The first call runs the findPreference lookup, and later calls return the cached preference.
     */
    public final GridPreviewPreference getDesktopPreview() {
        return (GridPreviewPreference) desktopPreview.getValue();
    }

    public final GridPreviewPreference getDrawerPreview() {
        return (GridPreviewPreference) drawerPreview.getValue();
    }

    public final GridPreviewPreference getDockPreview() {
        return (GridPreviewPreference) dockPreview.getValue();
    }
}
