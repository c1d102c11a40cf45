/*
 * Filter whose filtering step returns a new, empty FilterResults and whose publishing step takes
 * no action.
 */
package projekt.launcher.activities;

import android.widget.Filter;

public final class IconSearchFilter extends Filter {

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        return new FilterResults();
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {

    }

}
