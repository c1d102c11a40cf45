package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;

/** The home activity registered in the launcher's app state, which holds its model. */
public abstract class Launcher2 extends Launcher {
    public LauncherInstanceHolder stateHolder;
    public LauncherModel model;
    // home area: the launcher's states, its drag state and the app drawer (set by the drawer itself)
    public final LauncherStateManager stateManager = new LauncherStateManager(this);
    public final DragController dragController = new DragController();
    public com.android.launcher3.allapps.AllAppsContainerView appsView;
    public SystemBarsVisibilityManager systemBarsManager;

    public boolean isInState(ViewState2 state) {
        return stateManager.state == state;
    }

    public android.view.View getOverviewPanel() {
        return findViewById(projekt.launcher.R.id.overview_panel);
    }

    public static Launcher2 getLauncher(Context context) {
        return (Launcher2) Launcher.getLauncher(context);
    }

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
        systemBarsManager = new SystemBarsVisibilityManager(getWindow());
        workspace.setOnLongClickListener(LongClickHandler.WORKSPACE_LONG_CLICK);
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

    /** The dock's search bar when the home screen shows one, which the drawer's bar places below itself. */
    public android.view.View hotseatQsbTranslator;

    public boolean isInMultiWindowModeCompat() {
        return isInMultiWindowMode();
    }
}
