package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;

/** The home activity registered in the launcher's app state, which holds its model. */
public abstract class Launcher2 extends Launcher {
    public LauncherInstanceHolder stateHolder;
    public LauncherModel model;
    public final StateManager stateManager = new StateManager();

    /** The model of the launcher's app state. */
    public static LauncherModel getModel(Context context) {
        return LauncherInstanceHolder.getInstance(context).model;
    }

    public static Launcher2 getInstance(Context context) {
        return (Launcher2) getLauncher(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        stateHolder = LauncherInstanceHolder.getInstance();
        model = stateHolder.model;
        stateHolder.setLauncher(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stateHolder.launcher == this) {
            stateHolder.setLauncher(null);
        }
    }

    /** Runs an action on an item of the launcher. */
    public void handle(Runnable action) {
        action.run();
    }

    /** Whether the launcher is in the state, named by a LauncherState or a ViewState2. */
    public boolean isInState(Object state) {
        return stateManager.getState() == state;
    }
}
