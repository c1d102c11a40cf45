/*
 * Filters the model's apps by a prefix of the whole title or of any word in it, in the default
 * locale and ignoring case.
 */
package com.android.launcher3;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/** Finds the drawer's apps whose title, or a word of it, starts with the query. */
public class SearchProvider {
    public final Context context;

    public SearchProvider(Context context) {
        this.context = context;
    }

    public ArrayList<AppInfo> doSearch(String query) {
        // Trimming and lowercasing in the same locale as the titles keeps the comparison
        // consistent.
        String q = query.trim().toLowerCase(Locale.getDefault());
        ArrayList<AppInfo> results = new ArrayList<>();
        // The results keep the order of the model's app list.
        for (AppInfo app : StatefulLauncher.getModel(context).allApps) {
            if (matches(String.valueOf(app.title).toLowerCase(Locale.getDefault()), q)) {
                results.add(app);
            }
        }
        return results;
    }

    private static boolean matches(String title, String query) {
        // For "Google Maps", "ma" matches the word "maps", but "ps" matches nothing. An empty
        // query matches every app.
        for (String word : title.split("\\s+")) {
            if (word.startsWith(query)) {
                return true;
            }
        }
        // Covers queries that span words: "google m" matches no single word but is a prefix of
        // "google maps".
        return title.startsWith(query);
    }
}
