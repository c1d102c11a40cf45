/*
 * Builds the interface settings screen from XML and attaches listener objects, each given this
 * fragment (or a related preference) and an integer code, to the navigation entries and options.
 * Entries are dropped when unsupported: the add-icon option unless AppListUtils.isAtLeastO is
 * true, and the recents page unless TouchInteractionService is connected. The fingerprint-lock
 * group is held in Lazy fields resolved on first getter call, so they must be read only after the
 * XML is added. updateFingerprintLockState runs at creation and on every resume, and enables the
 * dependent lock preferences only while the lock switch is both enabled and checked.
 */
package projekt.launcher.fragments.layout;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.AppListUtils;
import com.android.launcher3.DeviceCapabilities;
import com.android.launcher3.FragmentNavigationListener;
import com.android.launcher3.InterfacePreferenceListener;
import com.android.launcher3.InterfaceSettingsListener;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.MultiModeCallbacks;
import com.android.launcher3.PrefKeys;
import com.android.launcher3.SettingsClickHandler;
import com.android.quickstep.TouchInteractionService;

import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.core.content.ContextCompat;

/**
 * Settings subfragment that manages interface preferences.
 */
public final class InterfaceFragment extends BasePreferenceFragment {

    /**
     * Resolved by findPreference on the first getFingerprintLockFragment call, which needs the XML
     * to be added already so the key exists.
     */
    public final Lazy fingerprintLockFragmentPref = LazyKt.lazy(
        () -> findPreference("fingerprint_lock_fragment")
    );

    public final Lazy hideLockedAppsPref = LazyKt.lazy(
        () -> findPreference("hide_locked_apps_on_recents")
    );

    public final Lazy fingerprintLockTimeoutPref = LazyKt.lazy(
        () -> findPreference("fingerprint_lock_timeout")
    );

    /**
     * The cast is done inside the lambda, so getFingerprintLockSwitch's second cast only restores
     * the static type lost by the raw Lazy.
     */
    public final Lazy fingerprintLockSwitch = LazyKt.lazy(
        () -> (SwitchPreference) findPreference("fingerprint_lock")
    );

    public final Lazy fingerprintLockBehaviorPref = LazyKt.lazy(
        () -> findPreference("fingerprint_lock_behavior")
    );

    /**
     * The prompt's callbacks run on the main executor, so the callback can touch views directly;
     * whether the runnable runs is decided by BiometricAuthCallback, which receives both the
     * runnable and this fragment.
     */
    public void showBiometricPrompt(Runnable runnable) {
        var context = requireContext();
        var executor = ContextCompat.getMainExecutor(context);

        var biometricPrompt = new BiometricPrompt(requireActivity(), executor,
                new BiometricAuthCallback(runnable, this));

        var promptBuilder = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_title_settings))
                .setSubtitle(getString(R.string.biometric_title_settings_subtitle))
                .setNegativeButtonText(getString(android.R.string.cancel));

        biometricPrompt.authenticate(promptBuilder.build());
    }

    @Override
    public void onCreatePreferences() {
        // Must come first: every findPreference below, including the lazy fingerprint lookups,
        // reads keys defined by this resource.
        addPreferencesFromResource(R.xml.interface_preferences);

        var topSection = (PreferenceCategory) findPreference("pages_subsection_launcher");

        // Removed from its category, not the screen root, because that is the add-icon entry's
        // parent.
        if (!AppListUtils.isAtLeastO) {
            topSection.removePreference(findPreference("pref_add_icon_to_home"));
        }

        var desktopFragment = findPreference("desktop_fragment");
        desktopFragment.setOnPreferenceClickListener(new FragmentNavigationListener(this));

        var drawerFragment = findPreference("drawer_fragment");
        // The same listener class is reused below with code 12 and the indicator style preference,
        // so the code and first argument together select what the listener does.
        drawerFragment.setOnPreferenceClickListener(new LauncherSettingsListener(this, 11));

        var dockFragment = findPreference("dock_fragment");
        dockFragment.setOnPreferenceClickListener(new SettingsClickHandler(this, 9));

        var recentsFragment = findPreference("recents_fragment");
        // When the service is not connected the entry is removed from the screen root, so it never
        // gets a listener.
        if (TouchInteractionService.isConnected()) {
            recentsFragment.setOnPreferenceClickListener(new InterfaceSettingsListener(this, 1));
        } else {
            getPreferenceScreen().removePreference(recentsFragment);
        }

        var hiddenAppsFragment = findPreference("hidden_apps_fragment");
        hiddenAppsFragment.setOnPreferenceClickListener(new InterfacePreferenceListener(this, 1));

        var hiddenDashboards = (ListPreference) findPreference("pref_hidden_dashboards");
        // Unlike the desktop entry, which uses this class for clicks, here it is a change listener
        // on the list value.
        hiddenDashboards.setOnPreferenceChangeListener(new FragmentNavigationListener(this));

        var promisePackage = findPreference("pages_promise_app");
        // Shown but disabled, so it cannot be tapped.
        promisePackage.setEnabled(false);

        var indicatorStyle = (ListPreference) findPreference("page_indicator_style");
        var indicatorMode = (ListPreference) findPreference("page_indicator_mode");
        // This listener receives the style preference rather than the fragment, so a mode change
        // can act on the style list.
        indicatorMode.setOnPreferenceChangeListener(new LauncherSettingsListener(indicatorStyle, 12));

        // Visibility comes from device capability; updateFingerprintLockState may force the switch
        // visible again when no biometric is enrolled.
        getFingerprintLockSwitch().setVisible(DeviceCapabilities.INSTANCE.isBiometricSupported(requireContext()));
        getFingerprintLockTimeout().setOnPreferenceChangeListener(MultiModeCallbacks.SETTINGS_CHANGE);
        // Run here so the dependent preferences start in the right enabled state before the first
        // onResume.
        updateFingerprintLockState();

        getFingerprintLockFragment().setOnPreferenceClickListener(new InterfaceSettingsListener(this, 2));

        var forceEnglishLocale = (SwitchPreference) findPreference("force_english_locale");
        forceEnglishLocale.setOnPreferenceChangeListener(new InterfacePreferenceListener(this, 2));

        // Each key in LOCK_PREF_KEYS is enabled through AppListUtils using the host activity.
        for (var key : LOCK_PREF_KEYS) {
            var pref = findPreference(key);
            var activity = requireActivity();
            AppListUtils.getGridColumnCount();
            Integer.parseInt(PrefKeys.DEFAULT_VALUE);
            AppListUtils.setPreferenceEnabled(activity, pref, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on resume so enrollment changes made while the page was in the background show
        // up on return.
        updateFingerprintLockState();
    }

    public void updateFingerprintLockState() {
        var fingerprintLockSwitch = getFingerprintLockSwitch();

        /* Check if there are any enrolled biometrics */
        var canAuthenticate = BiometricManager.from(requireContext()).canAuthenticate();
        // With nothing enrolled, the switch is shown with an explanatory summary and made
        // unselectable; each branch sets a different listener, replacing the one set on the
        // previous call.
        if (canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            fingerprintLockSwitch.setSummary(getString(R.string.biometric_none_enrolled));
            fingerprintLockSwitch.setVisible(true);
            fingerprintLockSwitch.setSelectable(false);
            fingerprintLockSwitch.setOnPreferenceChangeListener(new InterfaceSettingsListener(this, 0));
        } else {
            fingerprintLockSwitch.setSummary(getString(R.string.pref_biometrics_summary));
            fingerprintLockSwitch.setOnPreferenceChangeListener(new InterfacePreferenceListener(this, 0));
        }

        // setSelectable(false) does not change isEnabled, so a checked switch with nothing
        // enrolled still enables the dependents; an unchecked or disabled switch gives false and
        // disables all four.
        var enabled = fingerprintLockSwitch.isEnabled() && fingerprintLockSwitch.isChecked();
        getFingerprintLockFragment().setEnabled(enabled);
        getFingerprintLockTimeout().setEnabled(enabled);
        getFingerprintLockBehavior().setEnabled(enabled);
        getHideLockedAppsOnRecents().setEnabled(enabled);
    }

    /**
     * The aliases below point to this same array object, so changing an element through any name
     * changes it for all.
     */
    public static final String[] LOCK_PREF_KEYS = {
            "fingerprint_lock",
            "pref_hidden_dashboards"
    };

    /** The names the settings listeners read the same keys under. */
    public static final String[] KEYS = LOCK_PREF_KEYS;
    public static final String[] PREFERENCE_KEYS = LOCK_PREF_KEYS;
    public static final String[] PREF_KEYS = LOCK_PREF_KEYS;
    public static final String[] permissions = LOCK_PREF_KEYS;

    /** The apps the lock protects (flattened components), as stored under "locked_apps" when the page opened. */
    public final java.util.Set<String> componentNames = new java.util.LinkedHashSet<>(
            projekt.launcher.App.getLauncherPrefs().sharedPrefs.getStringSet("locked_apps", java.util.Collections.emptySet()));

    /** Hands true to the callback after a successful biometric check; a failed check only shows a toast. */
    public void runAfterAuth(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback) {
        // Only true is ever passed from here; the callback is invoked only if the prompt's
        // callback runs the runnable.
        showBiometricPrompt(() -> callback.invoke(true));
    }

    /** Tells the user that this device has no usable biometric hardware. */
    public void showBiometricUnavailable() {
        android.widget.Toast.makeText(requireContext(), R.string.biometric_unavailable, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Runs the action on the main thread after the current message. */
    public void post(Runnable runnable) {
        // Always queues the runnable behind the current message; requireView throws if the
        // fragment's view does not exist.
        requireView().post(runnable);
    }

    public void runOnUi(Runnable runnable) {
        // Unlike post, Activity.runOnUiThread runs at once when already called on the UI thread
        // and only queues it otherwise.
        requireActivity().runOnUiThread(runnable);
    }

    public Preference getFingerprintLockFragment() {
        // The first call here triggers the lazy findPreference lookup; later calls return the
        // cached result.
        return (Preference) fingerprintLockFragmentPref.getValue();
    }

    public Preference getHideLockedAppsOnRecents() {
        return (Preference) hideLockedAppsPref.getValue();
    }

    public SwitchPreference getFingerprintLockSwitch() {
        return (SwitchPreference) fingerprintLockSwitch.getValue();
    }

    public Preference getFingerprintLockTimeout() {
        return (Preference) fingerprintLockTimeoutPref.getValue();
    }

    public Preference getFingerprintLockBehavior() {
        return (Preference) fingerprintLockBehaviorPref.getValue();
    }

    /**
     * The icon label, color, size and shape settings and their preview, which a confirmed dialog
     * switches (LauncherActionRunnable 16). This page's XML holds none of them: they stay null
     * until a page that shows them sets them.
     */
    public Preference labelSetting;
    public Preference colorSetting;
    public Preference sizeSetting;
    public Preference shapeSetting;
    public projekt.launcher.preferences.GridPreviewPreference previewSetting;

    /**
     * These getters read the plain fields directly, with no lazy lookup, so callers must handle
     * null.
     */
    public Preference getLabelSetting() {
        return labelSetting;
    }

    public Preference getColorSetting() {
        return colorSetting;
    }

    public Preference getSizeSetting() {
        return sizeSetting;
    }

    public Preference getShapeSetting() {
        return shapeSetting;
    }

    /**
     * Returns the preview field as is, with the same null rule as the other icon settings.
     */
    public projekt.launcher.preferences.GridPreviewPreference getPreviewSetting() {
        return previewSetting;
    }
}
