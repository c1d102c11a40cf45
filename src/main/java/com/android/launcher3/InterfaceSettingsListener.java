/*
 * Handles clicks and value changes for preferences on InterfaceFragment, with one class serving
 * several preferences according to the kind given at construction. Any change, whatever the kind,
 * opens the system security settings in a new task. It then shows a short biometric_none_enroll
 * toast and returns false, which rejects the new value. A click with kind 1 navigates to the
 * recents fragment. Any other kind posts a SwitchRunnable with code 6 to the fragment, but only
 * when the device reports biometric capability.
 */
package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.InterfaceFragment;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class InterfaceSettingsListener
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * Only onPreferenceClick reads this: 1 means navigate to recents, and every other value means
     * the biometric branch.
     */
    public final int kind;
    public final InterfaceFragment fragment;

    public InterfaceSettingsListener(final InterfaceFragment fragment, final int n) {
        this.kind = n;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final Fragment fragment = this.fragment;
        final String[] keys = InterfaceFragment.KEYS;
        Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
        Intrinsics.checkNotNullParameter((Object)preference, "$noName_0");
        final DeviceCapabilities instance = DeviceCapabilities.INSTANCE;
        final Context context = fragment.requireContext();
        // Send the user to the system security settings (FLAG_ACTIVITY_NEW_TASK)
        final Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
        // NEW_TASK puts the settings screen in its own task instead of stacking it on the
        // launcher's settings activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the intent, the exception is swallowed and the toast below is
        // still shown.
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {}
        Toast.makeText(fragment.requireContext(), R.string.biometric_none_enroll, Toast.LENGTH_SHORT).show();
        // Returning false rejects the change, so the preference keeps its old value until the user
        // enrolls and comes back.
        return false;
    }
    
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        switch (this.kind) {
            // The default branch covers every kind other than 1, including 0.
            default: {
                final InterfaceFragment fragment = this.fragment;
                final String[] keys = InterfaceFragment.KEYS;
                Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
                Intrinsics.checkNotNullParameter((Object)preference, "it");
                final DeviceCapabilities instance = DeviceCapabilities.INSTANCE;
                // Without biometric capability nothing is posted and the click does nothing
                // further.
                if (instance.hasBiometric(fragment.requireContext())) {
                    fragment.post(new SwitchRunnable(fragment, 6));
                }
                // Both click branches return false, so the click is not reported as consumed.
                return false;
            }
            case 1: {
                final InterfaceFragment fragment = this.fragment;
                final String[] keys = InterfaceFragment.KEYS;
                Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
                Intrinsics.checkNotNullParameter((Object)preference, "it");
                // The fragment must sit inside a NavHostFragment, and the action id must exist in
                // that graph.
                NavHostFragment.findNavController(fragment)
                        .navigate(R.id.action_interfaceFragment_to_interfaceRecentsFragment, null);
                return false;
            }
        }
    }
}
