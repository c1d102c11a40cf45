/*
 * Keeps the set of locked launcher activities under "locked_apps" in the launcher's shared
 * preferences. getLockedPackages turns each stored flattened component name back into its package
 * name. Two locked activities of one package therefore give that package twice. saveLockedApps
 * flattens the chosen activities into a fresh set, replaces the stored one and then leaves the
 * screen.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;

import com.android.launcher3.AppListConsumer;
import com.android.launcher3.LauncherPrefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;

public final class BiometricsFragment extends AppListConsumer {

	@Override
	public final List<String> getLockedPackages() {
		Set<String> keys = App.Companion.getLauncherPrefs().sharedPrefs
				.getStringSet("locked_apps", new LinkedHashSet<>());
		List<String> packages = new ArrayList<>();
		for (String component : keys) {
			packages.add(ComponentName.unflattenFromString(component).getPackageName());
		}
		return packages;
	}

	@Override
	public final void saveLockedApps(List<? extends LauncherActivityInfo> apps) {
		LauncherPrefs prefs = App.Companion.getLauncherPrefs();
		List<String> components = new ArrayList<>();
		for (LauncherActivityInfo app : apps) {
			components.add(app.getComponentName().flattenToString());
		}
		SharedPreferences.Editor editor = prefs.sharedPrefs.edit();
		editor.putStringSet("locked_apps", new LinkedHashSet<>(components));
		// commit writes synchronously, so the new set is stored before the back press closes the
		// screen.
		editor.commit();
		requireActivity().onBackPressed();
	}

}
