package com.android.launcher3;

import com.android.launcher3.allapps.AllAppsContainerView;

/** The drawer's search bar, as the drawer sees it. */
public interface AllAppsSearchHost {
    /** Binds the bar to the drawer whose apps it searches. */
    void setAppsContainerView(AllAppsContainerView apps);

    /** Shows the icons and colours that the search bar settings pick. */
    void updateSearchBar();
}
