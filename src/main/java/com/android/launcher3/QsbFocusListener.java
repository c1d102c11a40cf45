/*
 * Hides the fallback search results when the search field is left empty.
 */
package com.android.launcher3;

import android.view.View;
import android.widget.TextView;

import com.android.launcher3.allapps.AllAppsContainerCallback;

/** Drops the search bar's results view when its field loses the focus with no text in it. */
public class QsbFocusListener implements View.OnFocusChangeListener {
    public final AllAppsContainerCallback.Listener host;

    public QsbFocusListener(AllAppsContainerCallback.Listener host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The view must be a TextView, or the cast throws. Losing focus with "ab" typed keeps the
        // results, and gaining focus never hides them.
        if (!hasFocus && ((TextView) v).length() == 0) {
            host.hideFallbackSearch();
        }
    }
}
