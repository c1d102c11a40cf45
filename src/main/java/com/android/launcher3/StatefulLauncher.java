/*
 * The abstract home activity that ties the launcher's shared instance holder to this screen.
 * onCreate takes the model from LauncherInstanceHolder and registers itself there before the base
 * class runs. It then wires the workspace's touches and gestures, the drawer's swipe listener and
 * a widget host whose host views are ItemViews. Widgets are added in two steps: addAppWidget
 * allocates an id and binds it, or asks through the system bind dialog, and completeAddAppWidget
 * then places, stores and shows the item. The static getters reach the running launcher or the
 * model from any Context.
 */
package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;

/** The home activity registered in the launcher's app state, which holds its model. */
public abstract class StatefulLauncher extends Launcher {
    public LauncherInstanceHolder stateHolder;
    public LauncherModel model;
    // home area: the launcher's states, its drag state and the app drawer (set by the drawer itself)
    public final LauncherStateManager stateManager = new LauncherStateManager(this);
    public final DragController dragController = new DragController();
    public com.android.launcher3.allapps.AllAppsContainerView appsView;
    public SystemBarsVisibilityManager systemBarsManager;

    public boolean isInState(LauncherViewState state) {
        return stateManager.state == state;
    }

    public android.view.View getOverviewPanel() {
        return findViewById(projekt.launcher.R.id.overview_panel);
    }

    public static StatefulLauncher getLauncher(Context context) {
        // A launcher that is not a StatefulLauncher makes this cast throw ClassCastException.
        return (StatefulLauncher) Launcher.getLauncher(context);
    }

    /** The model of the launcher's app state. */
    public static LauncherModel getModel(Context context) {
        return LauncherInstanceHolder.getInstance(context).model;
    }

    public static StatefulLauncher getInstance(Context context) {
        return (StatefulLauncher) getLauncher(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        stateHolder = LauncherInstanceHolder.getInstance();
        model = stateHolder.model;
        // folderLoader gets the provider's database helper and model::forceReload as its reload
        // callback, so it must be made after model is read.
        folderLoader = new FolderLoader(this, stateHolder.provider.databaseHelper, model::forceReload);
        stateHolder.setLauncher(this);
        super.onCreate(savedInstanceState);
        systemBarsManager = new SystemBarsVisibilityManager(getWindow());
        // This and the lines below need dragLayer, workspace and appsView to be set by the time
        // super.onCreate returns.
        touchController = dragLayer;
        appTransitionManager = new LauncherAppTransitionManagerImpl(this);
        workspace.setOnLongClickListener(LongClickHandler.WORKSPACE_LONG_CLICK);
        // The home screen's taps and swipes reach the gesture actions; a swipe it follows is its own,
        // and a page swipe is the pages'.
        gestureHandler = new TouchGestureHandler(this, true);
        workspace.setOnTouchListener((view, event) -> !workspace.scrollController.isScrolling() && gestureHandler.onTouchEvent(event));
        appsView.swipeListener = new com.android.launcher3.allapps.DrawerSwipeListener(this);
        // As an item touch listener, it sees touches on the drawer's list before the rows do.
        appsView.getAppsRecyclerView().addOnItemTouchListener(appsView.swipeListener);
        // The home screen's widgets: their views come from this host, and their clicks launch through the handler.
        appWidgetHost = new android.appwidget.AppWidgetHost(this, APPWIDGET_HOST_ID) {
            @Override
            protected android.appwidget.AppWidgetHostView onCreateView(android.content.Context context, int appWidgetId,
                    android.appwidget.AppWidgetProviderInfo appWidget) {
                // Every host view this host creates is an ItemView.
                return new ItemView(context);
            }
        };
        appWidgetHost.setInteractionHandler(new LauncherPendingIntentHandler(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The host gets widget updates only between startListening here and stopListening in
        // onStop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer launcher may have registered since this one was created; clearing only while the
        // holder still points here keeps that newer one.
        if (stateHolder.launcher == this) {
            stateHolder.setLauncher(null);
        }
    }

    /** Runs an action on an item of the launcher. */
    public void handle(Runnable action) {
        action.run();
    }

    /** Whether the launcher is in the state, named by a LauncherState or a LauncherViewState. */
    public boolean isInState(Object state) {
        // isInState(LauncherViewState) compares stateManager.state, while this overload compares
        // getState(). An argument whose static type is LauncherViewState picks the other overload
        // at compile time.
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
    /** A view whose touches are its own, which the gesture handler leaves alone; none here (the dock's swipes run the gestures too). */
    public android.view.View multiTouch;

    /** Runs the action for the component, behind the app lock as openComponent decides. */
    public void runWithComponent(android.content.ComponentName component, Runnable action) {
        openComponent(component, action);
    }

    /** Marks the home screen as in a transition of its windows, and puts it back at rest after one. */
    public final LauncherStateController stateController = new LauncherStateController(this);

    /** Puts the item at the cell of its page and saves it there. */
    public void placeItemAt(int cellX, int cellY, PendingItemInfo item) {
        // Only the cell changes; the item's screen and container stay as they are, and the new
        // cell is written through the model writer at once.
        item.cellX = cellX;
        item.cellY = cellY;
        getModelWriter().updateItemInDatabase(item);
    }

    /** Runs the launcher's app transitions and makes the options that launches from its views take. */
    public LauncherAppTransitionManagerImpl appTransitionManager;

    /** The dock's search bar when the home screen shows one, which the drawer's bar places below itself. */
    public android.view.View hotseatQsbTranslator;

    /** Closes the open sheet, else the shown floating view (a folder, a snackbar); false when none is open. */
    public boolean closeOpenSheet() {
        com.android.launcher3.widget.WidgetsBottomSheet sheet = AbstractSnackbar.getOpenSheet(this);
        AbstractSnackbar shown = AbstractSnackbar.getActive(this);
        // Both were read before either is closed. When a sheet and a floating view are both open,
        // only the sheet is closed, and true is still returned.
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

    public static final int APPWIDGET_HOST_ID = 1024;
    /**
     * onActivityResult matches this code to recognise the bind dialog's answer.
     */
    public static final int REQUEST_BIND_APPWIDGET = 11;
    /** The host of the home screen's widgets. */
    public android.appwidget.AppWidgetHost appWidgetHost;
    /** A widget chosen in a widgets sheet, while the platform asks the user to let it be bound. */
    private LauncherAppWidgetInfo pendingWidget;

    /**
     * Adds a widget of the provider to the home screen: binds a new widget id to it, at once when the
     * launcher may bind widgets, else after the platform's bind dialog allows it.
     */
    public void addAppWidget(android.appwidget.AppWidgetProviderInfo info) {
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo();
        item.providerName = info.provider;
        item.title = info.loadLabel(getPackageManager());
        // The provider's least size, in cells of the grid.
        item.spanX = Math.max(1, Math.min(deviceProfile.numColumns, (int) Math.ceil((double) info.minWidth / deviceProfile.cellWidthPx)));
        item.spanY = Math.max(1, Math.min(deviceProfile.numRows, (int) Math.ceil((double) info.minHeight / deviceProfile.cellHeightPx)));
        // The id is taken before binding; a refused bind dialog or a grid without room deletes it
        // again.
        item.appWidgetId = appWidgetHost.allocateAppWidgetId();
        // A false result means the launcher may not bind without asking, so the dialog below asks
        // the user.
        if (android.appwidget.AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(item.appWidgetId, info.provider)) {
            completeAddAppWidget(item);
            return;
        }
        // Kept because onActivityResult needs the item after the dialog returns.
        pendingWidget = item;
        startActivityForResult(new android.content.Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, item.appWidgetId)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile()),
                REQUEST_BIND_APPWIDGET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no pending widget, as after the activity is recreated, is ignored.
        if (requestCode == REQUEST_BIND_APPWIDGET && pendingWidget != null) {
            if (resultCode == RESULT_OK) {
                completeAddAppWidget(pendingWidget);
            } else {
                // A refused or cancelled bind frees the allocated id, so the host keeps no unbound
                // id.
                appWidgetHost.deleteAppWidgetId(pendingWidget.appWidgetId);
            }
            pendingWidget = null;
        }
    }

    /** Puts the bound widget on the first free cells of the workspace, stores it there and shows its page. */
    private void completeAddAppWidget(LauncherAppWidgetInfo item) {
        // With no free area of the item's span, the id is freed and nothing is stored or shown.
        if (!workspace.findFreeCell(item.spanX, item.spanY, item)) {
            appWidgetHost.deleteAppWidgetId(item.appWidgetId);
            return;
        }
        // The item is stored and put in itemsById even when no view can be made for it below.
        getModelWriter().addItemToDatabase(item);
        model.itemsById.put(item.id, item);
        android.view.View view = createAppWidgetView(item);
        if (view != null) workspace.addInScreen(view, item);
        // Going home and then to the item's page shows the new widget; screenId is narrowed to int
        // for the page index.
        stateManager.goToState(LauncherViewState.homeState);
        workspace.setCurrentPage((int) item.screenId);
    }

    /**
     * The view of a stored widget item: the widget preview host makes its host view (WidgetLoadTask)
     * in a frame of the item's span, tagged with the item. Null when its provider is gone.
     */
    public android.view.View createAppWidgetView(LauncherAppWidgetInfo item) {
        android.appwidget.AppWidgetProviderInfo info =
                android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
        if (info == null) return null;
        int[] span = deviceProfile.getSpanSize(item);
        ShortcutAndWidgetContainer frame = new ShortcutAndWidgetContainer(this, null, span[0], span[1]);
        WidgetHolder holder = new WidgetHolder(new WidgetPreviewHost(this, appWidgetHost, deviceProfile, frame), item, frame);
        holder.widgetId = item.appWidgetId;
        // run is called directly, so the host view is built on this thread before the method
        // returns.
        new WidgetLoadTask(holder, LauncherHost.fromProviderInfo(info)).run();
        // This relies on WidgetLoadTask having set item.hostView during run; the frame is what
        // gets returned and placed.
        item.hostView.setVisibility(android.view.View.VISIBLE);
        return frame;
    }

    /** Back and Home leave the recents panel for home; true when they did. */
    public boolean leaveOverview() {
        // Outside the overview nothing changes, and false lets the caller handle Back or Home
        // itself.
        if (!isInState(LauncherViewState.overviewState)) return false;
        stateManager.goToState(LauncherViewState.homeState);
        return true;
    }
}
