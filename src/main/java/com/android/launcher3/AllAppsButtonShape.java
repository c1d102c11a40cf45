/*
 * A launcher view state with zero alpha, a fixed duration of 28 and an interpolation whose
 * progress is zero for every input. Its spoken description names the personal or work tab when a
 * work profile exists. Entering it hides any snackbars before announcing the change. Its offset
 * keyframes are derived from tabletState's, and leaving it returns to tabletState or homeState
 * depending on the state passed in.
 */
package com.android.launcher3;

import com.android.launcher3.allapps.AllAppsContainerView;

import projekt.launcher.R;

public final class AllAppsButtonShape
        extends LauncherViewState
{
    public  static final Interpolation zeroOffset;

    static {
        zeroOffset = new Interpolation(Interpolators.LINEAR) {
            @Override
            public final float getProgress(int measure) {
                return 0.0F;
            }
        };
    }

    public AllAppsButtonShape() {
        super(4, 4, 320, 2);
    }

    @Override
    public final float getAlpha(StatefulLauncher launcher) {
        return 0.0F;
    }

    @Override
    public final int getDuration(StatefulLauncher launcher) {
        return 28;
    }

    @Override
    public final Interpolation getInterpolation(StatefulLauncher launcher) {
        return zeroOffset;
    }

    @Override
    public final String getDescription(StatefulLauncher launcher) {
        AllAppsContainerView appsView = launcher.appsView;
        // With a work profile, user index 0 picks the personal label and any other index the work
        // label; without one, the generic label is used.
        int resId =
                appsView.hasWorkProfile
                ? appsView.profileManager.getCurrentUserIndex() == 0
                ? R.string.all_apps_button_personal_label
                : R.string.all_apps_button_work_label
                : R.string.all_apps_button_label;
        return appsView.getContext().getString(resId);
    }

    @Override
    public final void onEnterState(StatefulLauncher launcher) {
        AbstractSnackbar.hideSnackbars(launcher);
        announceStateChange(launcher);
    }

    @Override
    public final float[] getScaleKeyframes(StatefulLauncher launcher) {
        return new float[]{0.9f, -0.2f};
    }

    @Override
    public final float[] getOffsetKeyframes(StatefulLauncher launcher) {
        float[] offsetKeyframes = tabletState.getOffsetKeyframes(launcher);
        // Only the first keyframe is overridden; the remaining entries keep tabletState's values.
        offsetKeyframes[0] = 1.0f;
        return offsetKeyframes;
    }

    @Override
    public final LauncherViewState getNextState(LauncherViewState viewState) {
        // Only tabletState maps to itself; every other argument, null included, maps to homeState.
        return viewState != tabletState ? homeState : tabletState;
    }
}
