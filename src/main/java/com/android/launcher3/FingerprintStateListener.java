/*
 * Reacts to each new prompt state from an androidx Observer by updating the host fragment's icon
 * and help text colour, then scheduling the fragment's reset runnable. It reads and writes
 * promptModel.lastState on the fragment, so the icon chosen depends on the previous state as well
 * as the new one. Each call cancels any pending reset and posts a fresh one, so the reset only
 * runs after two seconds with no further state change.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import projekt.launcher.R;
import androidx.lifecycle.Observer;
import androidx.core.content.ContextCompat;

public final class FingerprintStateListener implements Observer {
    public final FingerprintPromptFragment controller;

    public FingerprintStateListener(FingerprintPromptFragment fragment) {
        controller = fragment;
    }

    @Override
    public final void onChanged(Object item) {
        boolean animate;
        // A null item throws NullPointerException on unboxing and a non-Integer throws
        // ClassCastException, both before anything is changed.
        int newState = (Integer) item;
        int errorState = 0;
        controller.handler.removeCallbacks(controller.resetRunnable);
        if(controller.iconView != null) {
            // Below API 23 the icon and lastState are left untouched; only the text colour
            // updates.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int lastState = controller.promptModel.lastState;
                Context context = controller.getHostContext();
                Drawable drawable = null;
                if(context == null) {
                    Log.w("FingerprintFragment", "Unable to get asset. Context is null.");
                }
                else {
                    int resId = 0;
                    // Pairs 0 to 1, 2 to 1 and 1 to 3 show the fingerprint icon, and 1 to 2 shows
                    // the error icon; for example lastState 1 with newState 3 gives the
                    // fingerprint icon without animation. Any other pair leaves resId 0, so
                    // nothing is loaded.
                    if(lastState == 0 && newState == 1) {
                        resId = R.drawable.fingerprint_dialog_fp_icon;
                    }
                    else if(lastState == 1 && newState == 2) {
                        resId = R.drawable.fingerprint_dialog_error;
                    }
                    else if((lastState == 2 && newState == 1 || lastState == 1 && newState == 3)) {
                        resId = R.drawable.fingerprint_dialog_fp_icon;
                    }
                    if(resId != 0) {
                        drawable = ContextCompat.getDrawable(context, resId);
                    }
                }

                if(drawable != null) {
                    controller.iconView.setImageDrawable(drawable);
                    // Only the transitions between fingerprint and error are animated
                    if((lastState == 1 && newState == 2 || lastState == 2 && newState == 1)) {
                        animate = true;
                    }
                    else {
                        animate = false;
                    }

                    if(animate) {
                        FingerprintPromptFragment.iconAnimator.animate(drawable);
                    }

                    // lastState only advances when a drawable was set, so an unmapped pair or a
                    // null context keeps the old value for the next comparison.
                    controller.promptModel.lastState = newState;
                }
            }
        }

        if(controller.helpMessageView != null) {
            // Only state 2 counts as an error; every other state, including 3, gets the normal
            // colour.
            if(newState == 2) {
                errorState = 1;
            }

            int textColor;
            if(errorState != 0) {
                textColor = controller.errorTextColor;
            }
            else {
                textColor = controller.normalTextColor;
            }

            controller.helpMessageView.setTextColor(textColor);
        }

        // The 2000 ms delay restarts on every state change because the earlier post was removed at
        // the top.
        controller.handler.postDelayed(controller.resetRunnable, 2000);
    }
}
