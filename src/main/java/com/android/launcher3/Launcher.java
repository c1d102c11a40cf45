/*
 * The home activity: builds its device profile, inflates the launcher layout and holds its main
 * views, and can gate the opening of a component behind a biometric app lock. openComponent
 * decides whether to prompt. A successful check goes through keepUnlocked, whose timer in
 * RelockTimers.timers lets later opens of the same component skip the prompt until it fires.
 */
package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import projekt.launcher.R;

/**
 * The home activity: lays its grid on the display from the grid preferences and shows the home
 * layout, whose root is a LauncherRootView.
 */
public abstract class Launcher extends LauncherActivity {
    public DeviceProfile deviceProfile;
    /** The same profile as deviceProfile, under the name that the search bars read. */
    public DeviceProfile mDeviceProfile;
    /** The drawer, as its search view reads it; the drawer sets it with StatefulLauncher.appsView. */
    public com.android.launcher3.allapps.AllAppsContainerView allAppsContainerView;
    public LauncherRootView rootView;
    public DragLayer dragLayer;
    public Workspace workspace;
    public Hotseat hotseat;
    public final UserEventDispatcher userEventDispatcher = new UserEventDispatcher();

    public static Launcher getLauncher(Context context) {
        // A context that is not a Launcher falls back to the launcher held by
        // LauncherInstanceHolder.
        return context instanceof Launcher ? (Launcher) context : LauncherInstanceHolder.getInstance().launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceProfile = new DeviceProfile(this, LauncherInstanceHolder.getInstance().getInvariantDeviceProfile());
        // Both fields point at one profile object, and reassigning one without the other makes
        // them differ.
        mDeviceProfile = deviceProfile;
        setContentView(R.layout.launcher);
        // These lookups work only after setContentView has inflated the layout.
        rootView = findViewById(R.id.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        hotseat = findViewById(R.id.hotseat);
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public LauncherRootView getRootView() {
        return rootView;
    }

    public UserEventDispatcher getUserEventDispatcher() {
        return userEventDispatcher;
    }

    /** The layer that sheets and popups of the home screen are put on. */
    public ViewGroup getPopupDataProvider() {
        return dragLayer;
    }

    public ModelWriter getModelWriter() {
        return LauncherInstanceHolder.getInstance().getModelWriter();
    }

    /**
     * Runs the action for the component at once, unless the app lock ("fingerprint_lock") is on
     * and the component is a locked app: then only after a successful biometric check. A failed
     * check shows its message and the action does not run.
     */
    public void openComponent(android.content.ComponentName component, Runnable action) {
        boolean lockOn = projekt.launcher.App.getLauncherPrefs().sharedPrefs.getBoolean("fingerprint_lock", false);
        String key = component.flattenToString();
        // The action runs at once when the lock pref is off, when the component is not locked, or
        // when a relock timer from an earlier successful check is still stored under its flattened
        // name.
        if (!lockOn || !DeviceCapabilities.isLocked(null, component) || RelockTimers.timers.containsKey(key)) {
            action.run();
            return;
        }
        androidx.biometric.BiometricPrompt prompt = new androidx.biometric.BiometricPrompt(this,
                androidx.core.content.ContextCompat.getMainExecutor(this),
                new androidx.biometric.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
                        keepUnlocked(key);
                        action.run();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        android.widget.Toast.makeText(Launcher.this, errString, android.widget.Toast.LENGTH_SHORT).show();
                    }
                });
        prompt.authenticate(new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_title_settings))
                .setNegativeButtonText(getString(android.R.string.cancel))
                .build());
    }

    /**
     * After a successful check the app stays unlocked for the lock timeout (fingerprint_lock_timeout,
     * in ms), through a relock timer of its own in RelockTimers.timers.
     */
    private void keepUnlocked(String key) {
        long timeout = Long.parseLong(projekt.launcher.App.getLauncherPrefs().sharedPrefs.getString("fingerprint_lock_timeout", "0"));
        // A value of zero or less, including the default "0", stores no timer, so the next open
        // prompts again. With "30000", the component opens without a prompt for 30 s.
        if (timeout <= 0) {
            return;
        }
        java.util.Timer timer = new java.util.Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Each timer runs once and is cancelled. Its entry is removed on the UI thread
                // only while it still maps to this timer, so a newer timer stored for the same key
                // by a later unlock stays.
                runOnUiThread(() -> RelockTimers.timers.remove(key, timer));
            }
        }, timeout);
        RelockTimers.timers.put(key, timer);
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    /** Re-applies the launcher's current state (ModeRunnable's modes other than going home). */
    public static void update(StatefulLauncher launcher, boolean animated) {
        // Going to the current state again re-applies it, with no completion callback.
        launcher.stateManager.goToState(launcher.stateManager.getState(), animated, null);
    }
}
