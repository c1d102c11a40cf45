/*
 * Handles clicks on three home-screen preferences, with position choosing the behaviour. Position
 * 1 navigates to the integrations screen and any position other than 0 or 1 goes to the widget
 * screen, both through the fragment's navigation controller. Position 0 only reads a setting and
 * asserts that the value is non-null.
 */
package com.android.launcher3;

import androidx.preference.Preference;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.HomeFragment;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class HomeOptionClickListener implements Preference.OnPreferenceClickListener {
    public final int position;
    public final HomeFragment fragment;

    public HomeOptionClickListener(HomeFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override  // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.position) {
            case 0: {
                HomeFragment fragment = this.fragment;
                String[] tabKeys = HomeFragment.lazyTabKeys;
                Intrinsics.checkNotNullParameter(fragment, "");
                Intrinsics.checkNotNullParameter(preference, "");
                // Both the key and the default value come from EncodedStrings.decodeString; if the
                // read yields null, checkNotNull throws a NullPointerException.
                Intrinsics.checkNotNull(
                        App.Companion.getSettings().prefs.getString(
                                EncodedStrings.decodeString(-7598387319328L),
                                EncodedStrings.decodeString(-7645631959584L)));
                // As in every branch, false leaves the click unconsumed, so the preference's
                // default handling still runs.
                return false;
            }
            case 1: {
                HomeFragment fragment = this.fragment;
                String[] tabKeys = HomeFragment.lazyTabKeys;
                Intrinsics.checkNotNullParameter(fragment, "");
                Intrinsics.checkNotNullParameter(preference, "");
                // The null argument passes no Bundle of arguments to the destination.
                NavHostFragment.findNavController(fragment).navigate(
                        R.id.action_homeFragment_to_integrationsFragment, null);
                return false;
            }
            default: {
                HomeFragment fragment = this.fragment;
                String[] tabKeys = HomeFragment.lazyTabKeys;
                Intrinsics.checkNotNullParameter(fragment, "");
                Intrinsics.checkNotNullParameter(preference, "");
                NavHostFragment.findNavController(fragment).navigate(
                        R.id.action_homeFragment_to_widgetFragment, null);
                return false;
            }
        }
    }
}
