/*
 * Turns a preference click into one action chosen by the constructor's action code: 0 opens the
 * default-home chooser, 1 opens the store listing, 2 navigates to the gestures screen, and any
 * other value navigates to the iconography screen. The held fragment supplies the context, package
 * manager and navigation controller for every branch, and every branch returns false.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.preference.Preference;

import projekt.launcher.ProjektDummyLauncher;
import projekt.launcher.R;
import projekt.launcher.fragments.HomeFragment;
import androidx.navigation.fragment.NavHostFragment;

/** Handles clicks on the home screen preferences; the action selects what a click does. */
public final class HomePreferenceClickListener implements Preference.OnPreferenceClickListener {
  public final int action;
  public final HomeFragment fragment;

  public HomePreferenceClickListener(HomeFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference it) {
    switch (action) {
      case 0:
        {
          // Lets the user choose the default home app.
          if (PreferenceFlags.useSettingsForHome) {
            // When this check fails, the click does nothing and still returns false.
            if (AppListUtils.isAtLeastN) {
              Intent intent = new Intent();
              intent.setComponent(new ComponentName("com.android.settings",
                  "com.android.settings.Settings$PreferredListSettingsActivity"));
              this.fragment.startActivity(intent);
            }
          } else {
            // Briefly enables a dummy launcher so the system shows the home chooser.
            ComponentName name = new ComponentName(this.fragment.getSettingsActivity(), ProjektDummyLauncher.class);
            // DONT_KILL_APP keeps the launcher's own process running while its component state
            // changes.
            this.fragment.getPackageManager().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.fragment.startActivity(intent);
            // Returns the dummy component to its manifest-declared state right after the home
            // intent is sent, so it is enabled only around that one request.
            this.fragment.getPackageManager().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
          }
          // Returning false reports the click as not handled, so the preference's own click
          // handling still runs.
          return false;
        }
      case 1:
        {
          // Opens the app's store listing.
          this.fragment.startActivity(new Intent("android.intent.action.VIEW",
              Uri.parse("market://details?id=" + this.fragment.getSettingsActivity().getPackageName())));
          return false;
        }
      case 2:
        {
          NavHostFragment.findNavController(this.fragment)
              .navigate(R.id.action_homeFragment_to_gesturesFragment, null);
          return false;
        }
      // Catches every action value other than 0, 1 and 2, including negative ones.
      default:
        {
          NavHostFragment.findNavController(this.fragment)
              .navigate(R.id.action_homeFragment_to_iconographyFragment, null);
          return false;
        }
    }
  }
}
