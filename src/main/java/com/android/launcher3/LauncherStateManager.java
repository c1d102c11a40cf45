/*
 * Holds the launcher's current LauncherViewState and applies a new one synchronously: setState
 * fades the home screen views, shows the drawer or the recents panel, sets the glow and the system
 * bar state, then runs the state's hooks. It also keeps the one state animation in use, which a
 * new one cancels and which LauncherStateUtils checks to tell whether the launcher is at rest.
 */
package com.android.launcher3;

import android.animation.AnimatorSet;
import android.view.View;

import com.android.quickstep.OverviewCallbacks;
import com.android.quickstep.views.OverviewPanel;

import projekt.launcher.R;

/**
 * Moves the launcher between its states (LauncherViewState): shows or hides the home screen, the app
 * drawer and the recents panel for the new state and runs the state's enter hooks.
 */
public class LauncherStateManager {
    public final StatefulLauncher launcher;
    public LauncherViewState state = LauncherViewState.homeState;
    public AnimatorSet currentAnimation;

    /** The state the launcher is in now. */
    public LauncherViewState getState() {
        return state;
    }

    public LauncherStateManager(StatefulLauncher launcher) {
        this.launcher = launcher;
    }

    public void goToState(LauncherViewState newState) {
        if (state == newState) {
            return;
        }
        // An unchanged state is skipped here, but setState itself applies every view again even
        // when the state is the same.
        setState(newState);
    }

    /** As goToState; the callback runs once the launcher is in the new state. */
    public void goToState(LauncherViewState newState, boolean animated, Runnable onCompleteRunnable) {
        // The animated flag is ignored and the change is immediate, so the callback runs before
        // this returns, also when the state was already current.
        goToState(newState);
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
    }

    public void setState(int index) {
        // The index must lie within statesById, or an array index exception is thrown.
        setState(LauncherViewState.statesById[index]);
    }

    public void setState(LauncherViewState newState) {
        state = newState;
        // One alpha from the state is applied to all home screen views; views missing from the
        // layout are skipped by setAlpha.
        float alpha = newState.getAlpha(launcher);
        setAlpha(launcher.workspace, alpha);
        setAlpha(launcher.hotseat, alpha);
        // The rest of the home screen goes with them: the dock with its search bar and the indicators.
        for (int id : new int[]{R.id.hotseat_pages, R.id.dock_search_bar, R.id.hotseat_page_indicator,
                R.id.drawer_indicator, R.id.workspace_page_indicator}) {
            setAlpha(launcher.findViewById(id), alpha);
        }
        setVisible(launcher.appsView, newState == LauncherViewState.allAppsState);
        setGlowProgress(newState == LauncherViewState.allAppsState ? 1f : 0f);
        // The drawer's dark scrim takes light bar icons (UI state 1); other states leave it unset.
        if (newState == LauncherViewState.allAppsState) {
            launcher.systemBarsManager.setStateEnabled(1, false);
        } else {
            launcher.systemBarsManager.applyState(1, 0);
        }
        setVisible(launcher.getOverviewPanel(), newState.isRecents);
        if (newState.isRecents) {
            // Opening recents closes the windows over the launcher (the feed overlay's state).
            OverviewCallbacks.get(launcher).closeAllWindows();
        }
        // Order: onEnter, then resetOverview when the state asks for it, then the recents tasks
        // load, and onEnterState last, once the panel is filled.
        newState.onEnter(launcher);
        if (newState.resetsOverview) {
            newState.resetOverview(launcher);
        }
        if (newState.isRecents) {
            // The recents list is loaded anew each time, after the state has reset its old one.
            ((OverviewPanel) launcher.getOverviewPanel()).loadTasks();
            ((projekt.launcher.ProjektLauncher) launcher).showOverviewBackground(launcher.getOverviewPanel());
        }
        newState.onEnterState(launcher);
    }

    /** Leaves a passing state for the state it rests in. */
    public void moveToRestState() {
        // getNextState is given the current state; when it returns that same state, nothing
        // happens.
        goToState(state.getNextState(state));
    }

    public void setCurrentAnimation(AnimatorSet animation) {
        // Only a different animation is cancelled, so passing the current one again leaves it
        // running; null cancels the current one and clears it.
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

    /** The bottom glow follows the drawer's opening: 0 closed, 1 open. */
    private void setGlowProgress(float progress) {
        projekt.launcher.views.PassiveGlowView glow = launcher.findViewById(R.id.passive_glow);
        if (glow != null) {
            glow.progress = progress;
            glow.invalidate();
        }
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
