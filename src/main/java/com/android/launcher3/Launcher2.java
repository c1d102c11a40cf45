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
        folderLoader = new FolderLoader(this, stateHolder.provider.databaseHelper, model::forceReload);
        stateHolder.setLauncher(this);
        super.onCreate(savedInstanceState);
        systemBarsManager = new SystemBarsVisibilityManager(getWindow());
        touchController = dragLayer;
        multiTouch = hotseat;
        actionState = new LauncherAppTransitionManagerImpl(this);
        workspace.setOnLongClickListener(LongClickHandler.WORKSPACE_LONG_CLICK);
        // The home screen's taps and swipes reach the gesture actions; a swipe it follows is its own.
        gestureHandler = new TouchGestureHandler(this, true);
        workspace.setOnTouchListener((view, event) -> gestureHandler.onTouchEvent(event));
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

    /** Turns the workspace's double taps and swipes into the gesture actions of the settings. */
    public TouchGestureHandler gestureHandler;

    /** The id of the launcher's current state animation. */
    public static int animationId;
    /** Deletes of home-screen items, held back while they can be undone. */
    public FolderLoader folderLoader;
    /** Tells which touches a drag or a part of the home screen owns (the drag layer). */
    public DragLayer touchController;
    /** The dock, whose touches are its own pager's. */
    public android.view.View multiTouch;

    /** Runs the action for the component, behind the app lock as openComponent decides. */
    public void runWithComponent(android.content.ComponentName component, Runnable action) {
        openComponent(component, action);
    }

    /** Marks the home screen as in a transition of its windows, and puts it back at rest after one. */
    public final LauncherStateController stateController = new LauncherStateController(this);

    /** Puts the item at the cell of its page and saves it there. */
    public void placeItemAt(int cellX, int cellY, ItemInfo3 item) {
        item.cellX = cellX;
        item.cellY = cellY;
        getModelWriter().updateItemInDatabase(item);
    }

    /** Runs the launcher's app transitions and makes the options that launches from its views take. */
    public LauncherAppTransitionManagerImpl actionState;

    /** The dock's search bar when the home screen shows one, which the drawer's bar places below itself. */
    public android.view.View hotseatQsbTranslator;

    /** Closes the open sheet, else the shown floating view (a folder, a snackbar); false when none is open. */
    public boolean closeOpenSheet() {
        com.android.launcher3.widget.WidgetsBottomSheet sheet = AbstractSnackbar.getOpenSheet(this);
        AbstractSnackbar shown = AbstractSnackbar.getActive(this);
        if (sheet != null) {
            sheet.dismissSheet(true);
        } else if (shown != null) {
            shown.close(true);
            shown.isShown = false;
        }
        return sheet != null || shown != null;
    }

    public boolean isInMultiWindowModeCompat() {
        return isInMultiWindowMode();
    }
}
