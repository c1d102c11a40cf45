/*
 * Defines the launcher's view states as shared singletons, each built from an index, a transition
 * delay, a duration and a bit-packed flags word that the constructor splits into booleans and a
 * scale. Every constructor registers its state in statesById under its index. An API 28 check
 * picks which subclass backs the tablet, fade and all-apps states. Per-state behaviour comes from
 * overridable methods taking the StatefulLauncher, with identity checks against homeState and
 * overviewState choosing the special cases.
 */
package com.android.launcher3;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;

import com.android.quickstep.OverviewCallbacks;
import com.android.quickstep.views.OverviewPanel;

public class LauncherViewState {
    /**
     * getProgress returns 1 whatever the argument; this one instance is the shared fallback of
     * getInterpolation.
     */
    public static final Interpolation defaultInterpolation = new Interpolation(Interpolators.LINEAR) {
        @Override
        public final float getProgress(int method) {
            return 1;
        }
    };

    /**
     * Declared ahead of the state fields because each constructor stores into it, and static
     * fields initialise in textual order; below them it would still be null and the first
     * constructor would throw. An index of 6 or more throws, and a reused index replaces the
     * earlier state.
     */
    public static final LauncherViewState[] statesById = new LauncherViewState[6];
    /**
     * Flags 780 are 0x30C, bits 0x200, 0x100, 0x8 and 0x4, so home dims the background, resets
     * overview, has a scrim and shows the wallpaper, with delay 1 and duration 0.
     */
    public static final LauncherViewState homeState = new LauncherViewState(0, 1, 0, 780);
    public static final OverviewState overviewState = new OverviewState();
    public static final LauncherViewState tabletState = (AppListUtils.isAtLeastP ? new TabletState() :
            new LegacyTabletState(2));
    public static final LauncherViewState fadeState = AppListUtils.isAtLeastP ? new FadeState() :
            new LegacyFadeState();
    public static final LauncherViewState allAppsState = AppListUtils.isAtLeastP
            ? new AllAppsButtonShape() : new LegacyAllAppsState();
    public static final TransitionConfig transitionConfig = new TransitionConfig();
    public static final Rect tempRect = new Rect();

    public final int transitionDelay;
    public final int transitionDuration;
    public final int index;

    public final boolean showsSearch;
    public final boolean showsWallpaper;
    public final boolean hasScrim;
    public final boolean hidesHotseat;
    public final boolean isVisible;
    public final boolean dimsBackground;
    public final boolean isScrollable;
    public final boolean isRecents;
    public final boolean resetsOverview;

    public final int scale;

    public LauncherViewState(int index, int transitionDelay, int transitionDuration, int flags) {
        this.transitionDelay = transitionDelay;
        this.transitionDuration = transitionDuration;
        // Each state property is a single bit of the packed flags.
        hidesHotseat = (flags & 0x0020) != 0;
        isVisible = (flags & 0x0001) != 0;
        // Only two scales can come out: 4 when bit 0x0002 is set, else 0.
        scale = (flags & 0x0002) == 0 ? 0 : 4;
        showsWallpaper = (flags & 0x0004) != 0;
        hasScrim = (flags & 0x0008) != 0;
        isScrollable = (flags & 0x0010) != 0;
        showsSearch = (flags & 0x0040) != 0;
        isRecents = (flags & 0x0080) != 0;
        resetsOverview = (flags & 0x0100) != 0;
        dimsBackground = (flags & 0x0200) != 0;
        this.index = index;
        statesById[index] = this;
    }

    public static void announceStateChange(StatefulLauncher launcher) {
        launcher.getWindow().getDecorView()
                .sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    public int getDuration(StatefulLauncher launcher) {
        return transitionDuration;
    }

    public float getAlpha(StatefulLauncher launcher) {
        return 1.0F;
    }

    public void onEnter(StatefulLauncher launcher) {
    }

    public void resetOverview(StatefulLauncher launcher) {
        // Only home and overview reset the panel, and only on API 28 and up; the active task is
        // cleared and its data unloaded before snapping to page 0 and telling OverviewCallbacks.
        if ((this == LauncherViewState.homeState || this == LauncherViewState.overviewState)
                && AppListUtils.isAtLeastP) {
            OverviewPanel overviewPanel = (OverviewPanel) launcher.getOverviewPanel();
            overviewPanel.activeTaskId = -1;
            overviewPanel.activeTaskHidden = false;
            overviewPanel.unloadTaskData();
            overviewPanel.snapToPage(0);
            OverviewCallbacks.get(overviewPanel.getContext()).onResetOverview();
        }

        // Home also returns the workspace to its first page, on every API level.
        if (this == LauncherViewState.homeState) {
            launcher.workspace.setCurrentPage(0);
        }
    }

    public void onEnterState(StatefulLauncher launcher) {
        announceStateChange(launcher);
    }

    public String getDescription(StatefulLauncher launcher) {
        return launcher.stateManager.getCurrentDescription();
    }

    public int getTransitionMode(StatefulLauncher launcher) {
        return launcher.getDeviceProfile().isTablet() ? 33 : 35;
    }

    public float getDefaultOffset() {
        return 0.0F;
    }

    public float[] getScaleKeyframes(StatefulLauncher launcher) {
        // A new array on each call, so a caller may change it without affecting any state.
        return new float[] { 1.1F, 0.0F };
    }

    public float[] getOffsetKeyframes(StatefulLauncher launcher) {
        return new float[] { 1, 0, 0 };
    }

    public LauncherViewState.Interpolation getInterpolation(StatefulLauncher launcher) {
        // Only home on a two-panel device gets a delayed interpolation, built afresh each call
        // from the state manager's current delay.
        if (this == homeState && launcher.getDeviceProfile().isTwoPanel()) {
            return new DelayedInterpolation(Interpolators.LINEAR,
                    launcher.stateManager.getDelay());
        }
        return defaultInterpolation;

    }

    public LauncherViewState getNextState(LauncherViewState current) {
        // The argument is ignored: the base state always leads to home.
        return homeState;
    }

    public abstract static class Interpolation {

        public final Interpolator interpolator;

        public Interpolation(Interpolator interpolator) {
            this.interpolator = interpolator;
        }

        public abstract float getProgress(int delay);
    }
}
