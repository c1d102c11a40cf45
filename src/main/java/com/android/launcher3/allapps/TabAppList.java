/*
 * Replaces a tab's full list with a copy sorted by title, ignoring case, and redraws the list.
 */
package com.android.launcher3.allapps;

import com.android.launcher3.AppInfo;

import java.util.Comparator;
import java.util.List;

/** The list of one drawer tab: its apps by title, and the search results shown in their place. */
public class TabAppList extends SearchAdapter {
    public void setApps(List<AppInfo> newApps) {
        apps.clear();
        apps.addAll(newApps);
        // String.valueOf turns a null title into "null", so such an app sorts among the n titles
        // instead of failing.
        apps.sort(Comparator.comparing(app -> String.valueOf(app.title), String.CASE_INSENSITIVE_ORDER));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
