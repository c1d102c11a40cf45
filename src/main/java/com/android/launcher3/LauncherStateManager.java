package com.android.launcher3;

import android.animation.AnimatorSet;
import android.view.View;

import projekt.launcher.R;

/**
 * Moves the launcher between its states (ViewState2): shows or hides the home screen, the app
 * drawer and the recents panel for the new state and runs the state's enter hooks.
 */
public class LauncherStateManager {
    public final Launcher2 launcher;
    public ViewState2 state = ViewState2.homeState;
    public AnimatorSet currentAnimation;

    public LauncherStateManager(Launcher2 launcher) {
        this.launcher = launcher;
    }

    public void goToState(ViewState2 newState) {
        if (state == newState) {
            return;
        }
        setState(newState);
    }

    public void setState(int index) {
        setState(ViewState2.statesById[index]);
    }

    public void setState(ViewState2 newState) {
        state = newState;
        float alpha = newState.getAlpha(launcher);
        setAlpha(launcher.workspace, alpha);
        setAlpha(launcher.hotseat, alpha);
        setVisible(launcher.appsView, newState == ViewState2.allAppsState);
        setVisible(launcher.getOverviewPanel(), newState.isRecents);
        newState.onEnter(launcher);
        if (newState.resetsOverview) {
            newState.resetOverview(launcher);
        }
        newState.onEnterState(launcher);
    }

    /** Leaves a passing state for the state it rests in. */
    public void moveToRestState() {
        goToState(state.getNextState(state));
    }

    public void setCurrentAnimation(AnimatorSet animation) {
        if (currentAnimation != null && currentAnimation != animation) {
            currentAnimation.cancel();
        }
        currentAnimation = animation;
    }

    /** The delay (ms) before the home state's content follows a two-panel transition. */
    public int getDelay() {
        return state.transitionDelay;
    }

    public String getCurrentDescription() {
        Workspace workspace = launcher.workspace;
        return launcher.getString(R.string.home_page_description,
                workspace.getCurrentPage() + 1, Math.max(1, workspace.getChildCount()));
    }

    private static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
