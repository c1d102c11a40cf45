package com.android.launcher3;

/**
 * Keeps the launcher's current screen state and moves it to another one. The code names states by
 * a LauncherState, a ViewState2 or an index, so a state is kept as given.
 */
public class StateManager {
    private Object state = LauncherState.NORMAL;

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        goToState(state, false, null);
    }

    public void goToState(Object state) {
        goToState(state, true, null);
    }

    /**
     * Moves to the given state; onComplete (may be null) runs once it is reached. This launcher
     * switches states at once, so animated changes nothing.
     */
    public void goToState(Object state, boolean animated, Runnable onComplete) {
        this.state = state;
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
