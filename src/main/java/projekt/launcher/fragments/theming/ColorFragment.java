/*
 * Builds the launcher's color settings page from R.xml.color_preferences and shows each optional
 * color picker only while the switch that enables it is on. Thirteen pickers are held in lazily
 * resolved fields, so a picker that a switch has removed from its category can be added back as
 * the same object, even though a lookup by key would no longer reach it. onCreatePreferences gives
 * each switch a change listener that adds or removes its pickers, then applies the same add or
 * remove once for the switch's stored state, because the listener only runs on later changes.
 */
package projekt.launcher.fragments.theming;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.SettingsCallbacks;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.preferences.ColorPickerPreference;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ColorFragment extends BasePreferenceFragment {

  /**
   * Each lazy field runs findPreference on its first getValue and keeps that result, null
   * included, for the life of the fragment. The first access must therefore come after
   * addPreferencesFromResource and while the picker is still attached. In onCreatePreferences the
   * getter call in an add or remove argument is evaluated before the category call runs, so the
   * lookup succeeds even on the remove path.
   */
  private final Lazy notificationBadgeColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_notification_badge_color"));

  private final Lazy smartspaceColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_smartspace_color"));

  private final Lazy folderBackgroundColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_folder_background_color"));

  private final Lazy dockIndicatorColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_dock_indicator_color"));

  private final Lazy dockBackgroundColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_dock_background_color"));

  private final Lazy bottomGlowColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_enable_custom_gradient_bottom_glow_color"));

  private final Lazy topGlowColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_enable_custom_gradient_top_glow_color"));

  private final Lazy customDrawerBackgroundColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_custom_drawer_background_color"));

  private final Lazy workspaceQsbColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_workspace_qsb_color"));

  private final Lazy drawerQsbColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_drawer_qsb_color"));

  private final Lazy drawerScrollIndicatorColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_drawer_scroll_indicator"));

  private final Lazy giconQsbColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_gicon_qsb_color"));

  private final Lazy giconQsbDrawerColor = LazyKt.lazy(() -> (ColorPickerPreference)
      findPreference("pref_gicon_qsb_drawer_color"));

  public ColorFragment() {
    // Mask 15 selects the default value for all four flags
    super(false, false, false, false, 15, null);
  }

  /**
   * Each getter casts the cached lazy value back to ColorPickerPreference; repeated calls return
   * the same instance, which is what lets removePreference and addPreference act on one object.
   */
  public final ColorPickerPreference getDrawerQsbColor() {
    return (ColorPickerPreference) drawerQsbColor.getValue();
  }

  public final ColorPickerPreference getDrawerScrollIndicatorColor() {
    return (ColorPickerPreference) drawerScrollIndicatorColor.getValue();
  }

  public final ColorPickerPreference getDockBackgroundColor() {
    return (ColorPickerPreference) dockBackgroundColor.getValue();
  }

  public final ColorPickerPreference getFolderBackgroundColor() {
    return (ColorPickerPreference) folderBackgroundColor.getValue();
  }

  public final ColorPickerPreference getBottomGlowColor() {
    return (ColorPickerPreference) bottomGlowColor.getValue();
  }

  public final ColorPickerPreference getCustomDrawerBackgroundColor() {
    return (ColorPickerPreference) customDrawerBackgroundColor.getValue();
  }

  public final ColorPickerPreference getSmartspaceColor() {
    return (ColorPickerPreference) smartspaceColor.getValue();
  }

  public final ColorPickerPreference getTopGlowColor() {
    return (ColorPickerPreference) topGlowColor.getValue();
  }

  public final ColorPickerPreference getWorkspaceQsbColor() {
    return (ColorPickerPreference) workspaceQsbColor.getValue();
  }

  public final ColorPickerPreference getNotificationBadgeColor() {
    return (ColorPickerPreference) notificationBadgeColor.getValue();
  }

  public final ColorPickerPreference getGiconQsbColor() {
    return (ColorPickerPreference) giconQsbColor.getValue();
  }

  public final ColorPickerPreference getGiconQsbDrawerColor() {
    return (ColorPickerPreference) giconQsbDrawerColor.getValue();
  }

  public final ColorPickerPreference getDockIndicatorColor() {
    return (ColorPickerPreference) dockIndicatorColor.getValue();
  }

  /** The pickers under the names that the change listeners of the page read them by. */
  public final ColorPickerPreference drawerColorPreference() {
    return getCustomDrawerBackgroundColor();
  }

  public final ColorPickerPreference badgeColor() {
    return getNotificationBadgeColor();
  }

  /**
   * Returns the pref_gicon_qsb_drawer_color picker, not the pref_workspace_qsb_color one, so code
   * that reads it by this name gets the drawer variant.
   */
  public final ColorPickerPreference getSearchWidgetColor() {
    return getGiconQsbDrawerColor();
  }

  /**
   * Same object as getDockBackgroundColor, so removing it from dockTweaks also hides it under this
   * name.
   */
  public final ColorPickerPreference getDockColorPreference() {
    return getDockBackgroundColor();
  }

  /**
   * All lookups below assume the XML defines every key with the matching type. A missing key gives
   * null and fails on first use, and a wrong type fails at the cast.
   */
  @Override
  public final void onCreatePreferences() {
    // Must run first, because every findPreference below and every lazy field needs the inflated
    // hierarchy.
    addPreferencesFromResource(R.xml.color_preferences);
    // The six categories are captured by the listeners below and stay the parents the pickers are
    // moved in and out of.
    PreferenceCategory tweaks = (PreferenceCategory) findPreference("drawer_settings_header_background_scrim_tweaks");
    PreferenceCategory header = (PreferenceCategory) findPreference("drawer_settings_header_google_search_widget_background");
    PreferenceCategory dockTweaks = (PreferenceCategory) findPreference("drawer_settings_dock_tweaks");
    PreferenceCategory folderTweaks = (PreferenceCategory) findPreference("drawer_settings_folder_tweaks");
    PreferenceCategory headerWidget = (PreferenceCategory) findPreference("drawer_settings_header_google_smartspace_widget_background");
    PreferenceCategory badgeTweaks = (PreferenceCategory) findPreference("notification_badge_color_tweaks");
    var monet = (SwitchPreference) findPreference("pref_launcher_monet");
    var accentColors = (ColorPickerPreference) findPreference("pref_launcher_accent_color");
    // The Monet switch is shown but cannot be changed here, so in practice the accent picker's
    // enabled state is settled by its stored checked value below.
    monet.setEnabled(false);
    monet.setOnPreferenceChangeListener((switchPref, newValue) -> {
      // Monet on disables the accent picker and Monet off enables it; returning true lets the new
      // value be saved.
      accentColors.setEnabled(!((boolean) newValue));
      return true;
    });
    // Applies the same rule once for the saved state, for example a stored true leaves
    // accentColors disabled.
    accentColors.setEnabled(!monet.isChecked());
    // The cast shows that the project's SeekBarPreference is assignable to the androidx one
    // declared here.
    SeekBarPreference drawerOpacity = (projekt.launcher.preferences.SeekBarPreference) findPreference("pref_drawer_opacity_level");
    // Seeds the slider from the app-wide prefs object, so the slider starts at that stored drawer
    // opacity level.
    drawerOpacity.setValue(App.Companion.getPrefs().getDrawerOpacityLevel());
    var glowOpacity = (projekt.launcher.preferences.SeekBarPreference) findPreference("pref_glow_opacity");
    var glowOverflow = (projekt.launcher.preferences.SeekBarPreference) findPreference("pref_glow_overflow");

    /*Background opacity controller*/
    var customDrawer = (SwitchPreference) findPreference("pref_enable_custom_drawer_background");
    // Drawer opacity and the custom drawer color picker appear and disappear together under
    // tweaks.
    customDrawer.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        tweaks.addPreference(drawerOpacity);
        tweaks.addPreference(getCustomDrawerBackgroundColor());
      } else {
        tweaks.removePreference(drawerOpacity);
        tweaks.removePreference(getCustomDrawerBackgroundColor());
      }
      return true;
    });
    // Initial sync for the drawer controls; without it, both would stay as the XML placed them,
    // whatever the saved switch state is.
    if (customDrawer.isChecked()) {
      tweaks.addPreference(drawerOpacity);
      tweaks.addPreference(getCustomDrawerBackgroundColor());
    } else {
      tweaks.removePreference(drawerOpacity);
      tweaks.removePreference(getCustomDrawerBackgroundColor());
    }
    /*Glow opacity controller */
    var customGlow = (SwitchPreference) findPreference("pref_enable_custom_gradient_glow");
    // The glow slider, the top and bottom glow pickers and the overflow slider move as one group
    // of four.
    customGlow.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        tweaks.addPreference(glowOpacity);
        tweaks.addPreference(getTopGlowColor());
        tweaks.addPreference(getBottomGlowColor());
        tweaks.addPreference(glowOverflow);
      } else {
        tweaks.removePreference(glowOpacity);
        tweaks.removePreference(getTopGlowColor());
        tweaks.removePreference(getBottomGlowColor());
        tweaks.removePreference(glowOverflow);
      }
      return true;
    });
    // Initial sync for the four glow controls, mirroring the listener for the stored value.
    if (customGlow.isChecked()) {
      tweaks.addPreference(glowOpacity);
      tweaks.addPreference(getTopGlowColor());
      tweaks.addPreference(getBottomGlowColor());
      tweaks.addPreference(glowOverflow);
    } else {
      tweaks.removePreference(glowOpacity);
      tweaks.removePreference(getTopGlowColor());
      tweaks.removePreference(getBottomGlowColor());
      tweaks.removePreference(glowOverflow);
    }

    //Theme mode controller
    var themeMode = (ListPreference) findPreference("pref_launcher_theme");
    // Theme list changes go to SettingsCallbacks, built with this fragment and the argument 11.
    themeMode.setOnPreferenceChangeListener(new SettingsCallbacks(this, 11));
    //Custom Search Widget
    var workspaceQsbToggle = (SwitchPreference) findPreference("pref_workspace_qsb_color_toggle");
    // Workspace search widget: the workspace color and pref_gicon_qsb_color pickers are shown or
    // hidden as a pair in header.
    workspaceQsbToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        header.addPreference(getWorkspaceQsbColor());
        header.addPreference(getGiconQsbColor());
      } else {
        header.removePreference(getWorkspaceQsbColor());
        header.removePreference(getGiconQsbColor());
      }
      return true;
    });
    // Initial sync for the workspace search widget pair.
    if (workspaceQsbToggle.isChecked()) {
      header.addPreference(getWorkspaceQsbColor());
      header.addPreference(getGiconQsbColor());
    } else {
      header.removePreference(getWorkspaceQsbColor());
      header.removePreference(getGiconQsbColor());
    }
    // Drawer search widget: the drawer color and pref_gicon_qsb_drawer_color pickers share the
    // same header category as the workspace pair, each pair with its own switch.
    var drawerQsbToggle = (SwitchPreference) findPreference("pref_drawer_qsb_color_toggle");
    drawerQsbToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        header.addPreference(getDrawerQsbColor());
        header.addPreference(getGiconQsbDrawerColor());
      } else {
        header.removePreference(getDrawerQsbColor());
        header.removePreference(getGiconQsbDrawerColor());
      }
      return true;
    });
    if (drawerQsbToggle.isChecked()) {
      header.addPreference(getDrawerQsbColor());
      header.addPreference(getGiconQsbDrawerColor());
    } else {
      header.removePreference(getDrawerQsbColor());
      header.removePreference(getGiconQsbDrawerColor());
    }

    // Dock background and dock indicator pickers both live in dockTweaks, each with its own
    // switch.
    var dockBackgroundToggle = (SwitchPreference) findPreference("pref_dock_background_color_toggle");
    dockBackgroundToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        dockTweaks.addPreference(getDockBackgroundColor());
      } else {
        dockTweaks.removePreference(getDockBackgroundColor());
      }
      return true;
    });
    if (dockBackgroundToggle.isChecked()) {
      dockTweaks.addPreference(getDockBackgroundColor());
    } else {
      dockTweaks.removePreference(getDockBackgroundColor());
    }
    // The listener only moves the indicator picker, leaving the background picker to its own
    // switch.
    var dockIndicatorToggle = (SwitchPreference) findPreference("pref_dock_indicator_color_toggle");
    dockIndicatorToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        dockTweaks.addPreference(getDockIndicatorColor());
      } else {
        dockTweaks.removePreference(getDockIndicatorColor());
      }
      return true;
    });
    if (dockBackgroundToggle.isChecked()) {
      dockTweaks.addPreference(getDockBackgroundColor());
    } else {
      dockTweaks.removePreference(getDockBackgroundColor());
    }
    // Initial sync for the dock indicator picker from its stored switch value.
    if (dockIndicatorToggle.isChecked()) {
      dockTweaks.addPreference(getDockIndicatorColor());
    } else {
      dockTweaks.removePreference(getDockIndicatorColor());
    }

    // Folder background picker in folderTweaks, following the same listener plus initial sync
    // pattern.
    var folderBackgroundToggle = (SwitchPreference) findPreference("pref_folder_background_color_toggle");
    folderBackgroundToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        folderTweaks.addPreference(getFolderBackgroundColor());
      } else {
        folderTweaks.removePreference(getFolderBackgroundColor());
      }
      return true;
    });
    if (folderBackgroundToggle.isChecked()) {
      folderTweaks.addPreference(getFolderBackgroundColor());
    } else {
      folderTweaks.removePreference(getFolderBackgroundColor());
    }

    var scrollIndicatorToggle = (SwitchPreference) findPreference("pref_drawer_scroll_indicator_toggle");
    scrollIndicatorToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        // The scroll indicator picker also lives in tweaks, beside the drawer background and glow
        // controls, but only scrollIndicatorToggle moves it.
        tweaks.addPreference(getDrawerScrollIndicatorColor());
      } else {
        tweaks.removePreference(getDrawerScrollIndicatorColor());
      }
      return true;
    });
    // Initial sync for the scroll indicator picker, applied after the drawer and glow controls
    // have already been placed in tweaks.
    if (scrollIndicatorToggle.isChecked()) {
      tweaks.addPreference(getDrawerScrollIndicatorColor());
    } else {
      tweaks.removePreference(getDrawerScrollIndicatorColor());
    }

    // Smartspace picker under headerWidget, toggled by its own switch.
    var smartspaceToggle = (SwitchPreference) findPreference("pref_smartspace_color_toggle");
    smartspaceToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        headerWidget.addPreference(getSmartspaceColor());
      } else {
        headerWidget.removePreference(getSmartspaceColor());
      }
      return true;
    });
    if (smartspaceToggle.isChecked()) {
      headerWidget.addPreference(getSmartspaceColor());
    } else {
      headerWidget.removePreference(getSmartspaceColor());
    }

    // Notification badge picker under badgeTweaks. It is the same object that badgeColor()
    // returns, so while it is removed that method still returns it.
    var badgeColorToggle = (SwitchPreference) findPreference("pref_notification_badge_color_toggle");
    badgeColorToggle.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      if (enabled) {
        badgeTweaks.addPreference(getNotificationBadgeColor());
      } else {
        badgeTweaks.removePreference(getNotificationBadgeColor());
      }
      return true;
    });
    // Last initial sync; after it, each of the thirteen pickers is attached only if its switch is
    // stored as on.
    if (badgeColorToggle.isChecked()) {
      badgeTweaks.addPreference(getNotificationBadgeColor());
    } else {
      badgeTweaks.removePreference(getNotificationBadgeColor());
    }
  }
}
