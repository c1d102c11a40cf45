/*
 * Serves as both the click and the change listener of preferences on the interface page: a click
 * navigates to the desktop screen, and a change hands the new value to AppListUtils.
 */
package com.android.launcher3;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * The interface page's desktop entry (a click opens the desktop screen) and its hidden dashboards
 * list (a change hides or shows the icon pack and theme dashboards).
 */
public final class FragmentNavigationListener
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    public final InterfaceFragment fragment;

    public FragmentNavigationListener(InterfaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        NavHostFragment.findNavController(fragment).navigate(R.id.interfaceDesktopFragment, null);
        // False reports the click as unhandled, so the preference's own click handling still runs
        // after the navigation.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppListUtils.applyDashboardVisibility(fragment.requireContext(), (String) newValue);
        // True lets the preference store the new value; newValue must be a String or the cast
        // throws.
        return true;
    }
}
