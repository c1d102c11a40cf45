/*
 * Stores an app selection as a string set of flattened component names under the "all_apps_hide"
 * preference. getSelectedItems turns that set back into ComponentNames to preselect the picker.
 * onAppsSelected replaces the whole set with the new choice, commits it, notifies the running
 * launcher's listener registry and closes the screen.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;

import com.android.launcher3.InsetsAwareFragment;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.ListenerRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class HiddenAppsFragment extends InsetsAwareFragment {
    @Override
    public final List<ComponentName> getSelectedItems() {
        // A missing key yields an empty set, so nothing is preselected on first use.
        Set hiddenApps = App.Companion.getPrefs().prefs.getStringSet("all_apps_hide", SetsKt.emptySet());
        ArrayList<ComponentName> components = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hiddenApps, 10));
        Iterator it = hiddenApps.iterator();
        while (it.hasNext()) {
            // Each stored string is parsed back into a ComponentName, the inverse of the
            // flattenToString used when saving.
            components.add(ComponentName.unflattenFromString((String) it.next()));
        }
        return components;
    }

    @Override
    public final void onAppsSelected(List<? extends LauncherActivityInfo> apps) {
        ArrayList componentNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(apps, 10));
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            componentNames.add(((LauncherActivityInfo) it.next()).getComponentName().flattenToString());
        }
        // The LinkedHashSet drops duplicate names but keeps the picker's order; an empty selection
        // stores an empty set, clearing all previous entries.
        LinkedHashSet set = new LinkedHashSet<>(componentNames);
        LauncherPrefs prefs = App.Companion.getPrefs();
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putStringSet("all_apps_hide", set);
        // commit writes synchronously, so the new set is already persisted when the listeners
        // below are told to refresh.
        editor.commit();
        LauncherInstanceHolder instance = LauncherInstanceHolder.getInstance();
        // No launcher instance or no registry means there is nobody to notify, so the call is
        // skipped instead of failing.
        ListenerRegistry listenerRegistry = instance != null ? instance.registry : null;
        if (listenerRegistry != null) {
            listenerRegistry.notifyChanged(-1);
        }
        requireActivity().onBackPressed();
    }
}
