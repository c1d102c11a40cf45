/*
 * Filters the icon chooser as the search text changes. Each change lower-cases the query and
 * passes it to IconFilter, together with lists picked by the activity's default-pack flag and the
 * activity's adapter.
 */
package projekt.launcher.activities;

import androidx.appcompat.widget.SearchView;

import com.android.launcher3.IconFilter;

import java.util.ArrayList;

public final class IconSearchListener implements SearchView.OnQueryTextListener {
    public final ChooseIconActivity activity;

    public IconSearchListener(ChooseIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        String keyword = query.toLowerCase();

        // For the default pack there are no suggestions, so null is passed and the default app
        // infos are filtered instead of the pack icons.
        ArrayList icons = activity.isDefaultPack ? null : activity.suggestedIcons;
        ArrayList packInfo = activity.isDefaultPack ? activity.defaultAppInfos : activity.packIcons;

        // filter the shown icons by the lower-cased query
        IconFilter.filter(keyword, icons, packInfo, activity.iconsAdapter);
        return true;
    }
}
