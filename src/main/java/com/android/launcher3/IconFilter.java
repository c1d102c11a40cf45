/*
 * Narrows the icon picker's lists to the entries that match a search query, then hands the results
 * to the grid adapter. filter treats a missing suggestions list as the default pack. It runs
 * matching over the icons, and over the suggestions for any other pack, then passes both result
 * lists, the flag and the query to updateSearchResults. matching skips null entries, which are
 * header rows, and compares case-insensitively.
 */
package com.android.launcher3;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.activities.ChooseIconActivity;

/** Narrows the icon picker's grid to the icons whose name holds the (lower-case) query. */
public final class IconFilter {
    private IconFilter() {
    }

    /**
     * suggestions is null for the default pack, whose icons are package names matched by package
     * name or app label. Each list keeps its leading null header only when something matched.
     */
    public static void filter(String query, ArrayList suggestions, ArrayList icons, ChooseIconActivity.IconGridAdapter adapter) {
        boolean isDefaultPack = suggestions == null;
        // A PackageManager is passed only for the default pack, so app labels are looked up only
        // there.
        List<String> iconMatches = matching(query, icons, isDefaultPack ? adapter.activity.getPackageManager() : null);
        List<String> suggestionMatches = isDefaultPack ? new ArrayList<>() : matching(query, suggestions, null);
        adapter.updateSearchResults(iconMatches, suggestionMatches, isDefaultPack, query);
    }

    private static List<String> matching(String query, List names, PackageManager pm) {
        ArrayList<String> matches = new ArrayList<>();
        for (Object item : names) {
            if (item == null) continue;
            String name = (String) item;
            String label = name;
            if (pm != null) {
                try {
                    // The label and the package name are joined, so a query can hit either one. A
                    // package that is not installed keeps its bare name.
                    label = pm.getApplicationLabel(pm.getApplicationInfo(name, 0)) + " " + name;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            // The second test reads underscores as spaces: "ic_camera" becomes "ic camera", so the
            // query "ic cam" matches it.
            if (label.toLowerCase().contains(query) || label.replace('_', ' ').toLowerCase().contains(query)) {
                matches.add(name);
            }
        }
        // A fresh null goes in at 0, so each match sits one position after its index among the
        // matches.
        if (!matches.isEmpty()) matches.add(0, null);
        return matches;
    }
}
