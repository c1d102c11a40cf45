package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher2;

/** The app drawer that the all-apps state shows over the home screen. */
public class AllAppsContainerView extends FrameLayout {
    public boolean hasWorkProfile;
    public final ProfileManager profileManager = new ProfileManager();

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher2) {
            ((Launcher2) context).appsView = this;
        }
    }

    /** Which profile's tab (0 personal, 1 work) the drawer shows. */
    public static class ProfileManager {
        public int currentUserIndex;

        public int getCurrentUserIndex() {
            return currentUserIndex;
        }
    }

    /** The drawer's content, which scrolls under its scroll indicator. */
    public final AllAppsContainerView content = this;

    /** The drawer's scroll indicator: the drawer draws none of its own, so pausing stops the drawer's fade. */
    public com.android.launcher3.pageindicators.PageIndicator getScrollIndicator() {
        return () -> animate().cancel();
    }
}
