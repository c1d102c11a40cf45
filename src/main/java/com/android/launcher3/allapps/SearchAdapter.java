/*
 * Holds the full app list and an optional list of search results, and tells the attached
 * RecyclerView adapter to redraw whenever the shown list changes.
 */
package com.android.launcher3.allapps;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.List;

/** The apps that a drawer list shows: all of its apps, or the results of a search while one runs. */
public class SearchAdapter {
    public final ArrayList<AppInfo> apps = new ArrayList<>();
    /** The search results, null when no search runs. */
    public ArrayList<AppInfo> results;
    public RecyclerView.Adapter<?> adapter;

    public List<AppInfo> getShownApps() {
        // A non-null result list hides all apps, even when it is empty.
        return results != null ? results : apps;
    }

    /** Shows the results (null: all apps again); false when they are the ones already shown. */
    public boolean setResults(ArrayList<AppInfo> results) {
        // Lists compare element by element, so a repeated search that yields the same apps does
        // not redraw the list.
        if (this.results == null ? results == null : this.results.equals(results)) {
            return false;
        }
        this.results = results;
        // The adapter stays null until an AllAppsGridAdapter is built around this object.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /** Whether a search runs without any result. */
    public boolean isEmpty() {
        // Returns true both when no search runs and when a search has an empty result list.
        return results == null || results.isEmpty();
    }
}
