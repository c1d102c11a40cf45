/*
 * Shows a one-line snackbar with an action button at the bottom of the launcher's drag layer. show
 * first hides any other snackbars, inflates this one, wires its label and action, adds it to the
 * drag layer and schedules a timed animated dismiss. A press that starts outside the snackbar also
 * dismisses it with animation, without consuming the touch. The isShown flag makes only the first
 * dismiss act, whichever path triggers it.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import projekt.launcher.R;

public final class SnackbarView extends AbstractSnackbar {
    public static final int DEFAULT_DURATION;
    public final StatefulLauncher launcher;
    public Runnable onDismissAction;

    static {
        DEFAULT_DURATION = 0;
    }

    public SnackbarView(Context context) {
        super(context, null);
        // The context must resolve to a StatefulLauncher, whose drag layer hosts this view.
        StatefulLauncher launcher = StatefulLauncher.getLauncher(context);
        this.launcher = launcher;
        View.inflate(context, R.layout.snackbar, this);
    }

    @Override
    public final boolean handleInterceptTouch(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so only the start of a gesture is checked; returning false
        // leaves every event to the views beneath.
        if (motionEvent.getAction() == 0) {
            if (!this.launcher.dragLayer.isEventOverView(this, motionEvent)) {
                dismissWithAnimation(true);
            }
        }
        return false;
    }

    @Override
    public final void dismiss(boolean animate) {
        // Later dismiss calls, from the timer, an outside touch or elsewhere, do nothing once the
        // first has run.
        if (!this.isShown) {
            return;
        }
        SnackbarView snackbar = this;
        if (animate) {
            // Fades to transparent over 180 ms; nothing in this branch removes the view or runs
            // onDismissAction.
            snackbar.animate().alpha(0.0f).withLayer().setStartDelay(0).setDuration(180).setInterpolator(Interpolators.DEFAULT).withEndAction(new SwitchRunnable(snackbar, 11)).start();
        } else {
            // Stops any fade in progress before removing the view at once and running the dismiss
            // callback.
            snackbar.animate().cancel();
            snackbar.launcher.dragLayer.removeView(snackbar);
            Runnable runnable = snackbar.onDismissAction;
            if (runnable != null) {
                runnable.run();
            }
        }
        // Cleared right away, even while the fade runs, so a second dismiss during the fade is
        // ignored.
        snackbar.isShown = false;
    }

    /**
     * Shows a snackbar with the label and its action at the bottom of the launcher; onDismiss runs
     * when it goes without its action being tapped.
     */
    public static SnackbarView show(StatefulLauncher launcher, int label, int action, Runnable onDismiss, Runnable onAction) {
        // Hides other snackbars first, so a new one does not stack on top of them.
        AbstractSnackbar.hideSnackbars(launcher);
        SnackbarView snackbar = new SnackbarView(launcher);
        ((android.widget.TextView) snackbar.findViewById(R.id.label)).setText(label);
        android.widget.TextView button = snackbar.findViewById(R.id.action);
        button.setText(action);
        button.setOnClickListener(new SwitchingClickListener(onAction, snackbar, 6));
        // Stored before the view is added, so any dismiss path can run it.
        snackbar.onDismissAction = onDismiss;
        snackbar.isShown = true;
        // Full width, own height, pinned to the bottom of the drag layer.
        launcher.dragLayer.addView(snackbar, new android.widget.FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        // Untouched, it fades out by itself after a few seconds, as a press outside it does.
        snackbar.postDelayed(() -> snackbar.dismissWithAnimation(true), 4000);
        return snackbar;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        // No implementation needed.
    }

    @Override
    public final boolean isTouchFlagSet(int touchFlags) {
        int flags = touchFlags;
        // True whenever bit 128 is set, whatever other bits are set: 130 gives true, 2 gives
        // false.
        return (flags & 128) != 0;
    }
}
