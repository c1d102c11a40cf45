/*
 * Builds the debugging page from its XML, attaches the two reset entries to shared listener
 * classes built with this fragment and a number, and fills the debug-info summary. refresh empties
 * the screen and runs onCreatePreferences again. That inflates the XML again, attaches the
 * listeners again and recomputes the summary, so every entry shows its stored value once more.
 */
package projekt.launcher.fragments.advanced;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.preference.Preference;

import com.android.launcher3.PreferenceActionDispatcher;
import com.android.launcher3.SettingsClickHandler;

import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;

/**
 * The debugging page: the build and device information, a reset of every setting and a reset of
 * the home-screen layout.
 */
public final class DebuggingFragment extends BasePreferenceFragment {

    /** Read by this page's listeners before they act; reading it only loads the class. */
    public static int classInitTrigger;

    /** Read by the debug-info click listener before it refreshes the information. */
    public static int debugFlag;

    public DebuggingFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.debugging_preferences);
        findPreference("pref_reset_configuration").setOnPreferenceClickListener(new SettingsClickHandler(this, 6));
        findPreference("pref_reset_homescreen").setOnPreferenceClickListener(new PreferenceActionDispatcher(this, 9));
        // The summary is computed while the page is built, so it shows the state at the last build
        // or refresh.
        refreshDebugInfo();
    }

    /** Shows the app version, the Android release and the device in the debug-info summary. */
    public final void refreshDebugInfo() {
        Context context = requireContext();
        // These defaults stay in place when the package lookup fails, so the summary can still be
        // built.
        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            // PackageInfoCompat reads the long version code on every API level, including those
            // before the long field existed.
            versionCode = PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Preference debugInfo = findPreference("pref_debug_info");
        // The format string takes six arguments in this order: version name, version code,
        // release, SDK level, manufacturer, model.
        debugInfo.setSummary(getString(R.string.debugging_info_summary, versionName, versionCode,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL));
    }

    /** Builds the page again, so each preference shows its stored value after a reset. */
    public final void refresh() {
        // removeAll comes first because addPreferencesFromResource adds the XML's entries to the
        // existing screen; without it, each refresh would add a second copy of every entry.
        getPreferenceScreen().removeAll();
        onCreatePreferences();
    }
}
