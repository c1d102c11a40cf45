/*
 * Base of the launcher's floating views, plus static helpers that find and close them on the drag
 * layer. getActive and getOpenSheet scan the layer's children from the top down and return the
 * first shown or open one. The closing loops call them again after each close, so each pass must
 * leave the closed view no longer shown or open, or the next pass would find it again. isShown and
 * isOpen are public flags shared by the helpers and subclasses; closeComplete clears both and
 * detaches the view.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.widget.WidgetsBottomSheet;

/**
 * A view that floats over the home screen in the launcher's drag layer (snackbars, folders,
 * sheets) until it is dismissed. isTouchFlagSet tells its type; 128 is a snackbar.
 */
public abstract class AbstractSnackbar extends FrameLayout {
    /**
     * A type flag tested through isTouchFlagSet; hideSnackbars passes it to close only snackbars.
     */
    public static final int TYPE_SNACKBAR = 128;
    public boolean isShown;
    public boolean isOpen;

    public AbstractSnackbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean handleInterceptTouch(MotionEvent event);

    public abstract void dismiss(boolean animate);

    public abstract void onVisibilityChanged(int visibility);

    public abstract boolean isTouchFlagSet(int type);

    public void dismissWithAnimation(boolean animate) {
        dismiss(animate);
    }

    public void close(boolean animate) {
        dismiss(animate);
    }

    /** The shown floating view of the launcher, or null. */
    public static AbstractSnackbar getActive(Launcher launcher) {
        DragLayer layer = launcher.dragLayer;
        // The last child is drawn last, so scanning from the highest index finds the topmost view
        // first.
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            View child = layer.getChildAt(i);
            if (child instanceof AbstractSnackbar && ((AbstractSnackbar) child).isShown) {
                return (AbstractSnackbar) child;
            }
        }
        return null;
    }

    /** Dismisses the shown snackbars at once. */
    public static void hideSnackbars(Launcher launcher) {
        closeOpenViews(launcher, TYPE_SNACKBAR, false);
    }

    /** Dismisses every shown floating view with its animation. */
    public static void dismissAll(Launcher launcher) {
        // ~0 has every bit set, so every type flag matches.
        closeOpenViews(launcher, ~0, true);
    }

    /** Closes the open sheets and dismisses every shown floating view. */
    public static void closeOpenViews(Launcher launcher) {
        // The loop ends only once getOpenSheet finds no open sheet, so it relies on dismissSheet
        // leaving the sheet no longer open; if it did not, the same sheet would be found again on
        // each pass.
        for (WidgetsBottomSheet sheet = getOpenSheet(launcher); sheet != null; sheet = getOpenSheet(launcher)) {
            sheet.dismissSheet(true);
        }
        dismissAll(launcher);
    }

    /** The open sheet of an item on the launcher's drag layer, or null. */
    public static WidgetsBottomSheet getOpenSheet(Launcher launcher) {
        for (int i = launcher.dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = launcher.dragLayer.getChildAt(i);
            if (child instanceof WidgetsBottomSheet && ((WidgetsBottomSheet) child).isOpen()) {
                return (WidgetsBottomSheet) child;
            }
        }
        return null;
    }

    private static void closeOpenViews(Launcher launcher, int types, boolean animate) {
        // Only the topmost shown view is tested on each pass, so the loop ends as soon as that
        // view is not of the given types, even if a shown view lower down is.
        for (AbstractSnackbar view = getActive(launcher); view != null && view.isTouchFlagSet(types);
                view = getActive(launcher)) {
            view.dismiss(animate);
            // Clearing isShown at once, even while an animated dismiss is still running, is what
            // lets the next getActive call move past this view; without it the loop would keep
            // returning the same view.
            view.isShown = false;
        }
    }

    /** Ends a close once its animation is done: the view leaves its layer, neither open nor shown. */
    public void closeComplete() {
        isOpen = false;
        isShown = false;
        // A view without a ViewGroup parent only has its flags cleared.
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    /** Dismisses the shown snackbars of the launcher that the context belongs to, if one runs. */
    public static void dismiss(Context context) {
        Launcher launcher = Launcher.getLauncher(context);
        // With no launcher behind the context nothing is dismissed.
        if (launcher != null) {
            hideSnackbars(launcher);
        }
    }
}
