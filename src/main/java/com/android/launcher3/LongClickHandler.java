/*
 * Long-click listener whose variant picks one of four actions. Variant 0 starts an icon drag only
 * when the launcher is interactive, is in the all-apps or tablet state, and the workspace is not
 * mid-transition. It dispatches a long-press action to the drag controller before starting the
 * drag. Variants 1 and 2 show the options popup. Any other value opens workspace options on the
 * held launcher instance, if one exists.
 */
package com.android.launcher3;

import android.view.View;

import com.android.launcher3.views.OptionsPopupView;

public final class LongClickHandler implements View.OnLongClickListener {
    public static final LongClickHandler WORKSPACE_ICON_LONG_CLICK;
    public static final LongClickHandler OPTIONS_LONG_CLICK;
    public static final LongClickHandler OPTIONS_POPUP_LONG_CLICK;
    public static final LongClickHandler WORKSPACE_LONG_CLICK;

    static {
        WORKSPACE_ICON_LONG_CLICK = new LongClickHandler(0);
        OPTIONS_LONG_CLICK = new LongClickHandler(1);
        OPTIONS_POPUP_LONG_CLICK = new LongClickHandler(2);
        WORKSPACE_LONG_CLICK = new LongClickHandler(3);
    }

    public final int variant;

    public LongClickHandler(int variant) {
        this.variant = variant;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (variant) {
            case 0:
                StatefulLauncher launcher = StatefulLauncher.getLauncher(view.getContext());
                if (LauncherStateUtils.isStateInteractive(launcher) && (launcher.isInState(LauncherViewState.allAppsState) || launcher.isInState(LauncherViewState.tabletState))) {
                    if (!launcher.workspace.isInTransition) {
                        DragController actionDispatcher = launcher.dragController;
                        actionDispatcher.dispatch(new LongPressAction(view, actionDispatcher));
                        DeviceProfile deviceProfile = launcher.getDeviceProfile();
                        ScaleParams params = new ScaleParams();
                        // The drag scale ratio is the screen aspect ratio. Casting width to float
                        // avoids integer division, so a 1080 by 2400 screen gives 0.45 rather than
                        // 0.
                        params.ratio = (float) deviceProfile.widthPx / deviceProfile.heightPx;
                        launcher.workspace.startDrag(view, launcher.dragLayer, params);
                    }
                }
                // Variant 0 returns false even after a drag starts, so the long click counts as
                // unhandled; every other variant returns true.
                return false;
            case 1:
                OptionsPopupView.show(view);
                return true;
            case 2:
                OptionsPopupView.show(view);
                return true;
            default:
                // Gets the launcher from the instance holder instead of the view's context, and
                // does nothing while the launcher or its workspace is still null.
                launcher = LauncherInstanceHolder.getInstance().launcher;
                if (launcher != null && launcher.workspace != null) {
                    launcher.workspace.openOptions();
                }
                break;
        }
        return true;
    }
}
