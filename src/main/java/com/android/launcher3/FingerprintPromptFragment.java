/*
 * Builds the fingerprint dialog from a vertical layout holding the icon and the help line, with
 * only a Cancel button. The prompt's state lives in PromptModel's LiveData, which is observed from
 * onCreate with this fragment as the lifecycle owner. Every resume restarts the prompt from
 * waiting. Every pause removes all pending handler work, so a scheduled reset never fires while
 * the prompt is off screen.
 */
package com.android.launcher3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;

/**
 * The fingerprint prompt: an icon and a help line whose look follows the prompt's state (0 none,
 * 1 waiting for a fingerprint, 2 error, 3 authenticated). FingerprintStateListener applies each
 * state and, 2 s later, resetRunnable brings the prompt back to waiting.
 */
public class FingerprintPromptFragment extends DialogFragment {

    /** Starts the icon's animation where the drawable has one. */
    public static final IconAnimator iconAnimator = new IconAnimator();

    /**
     * Bound to the main looper, so runnables posted here, such as resetRunnable, run on the UI
     * thread, where LiveData's setValue must be called.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PromptModel promptModel = new PromptModel();
    public final Runnable resetRunnable = () -> promptModel.state.setValue(1);
    public ImageView iconView;
    public TextView helpMessageView;
    public int errorTextColor = Color.rgb(0xD3, 0x2F, 0x2F);
    public int normalTextColor = Color.GRAY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LiveData delivers values only while the owner is at least started, which comes after
        // onCreateDialog has made iconView and helpMessageView.
        promptModel.state.observe(this, new FingerprintStateListener(this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        helpMessageView = new TextView(context);
        helpMessageView.setGravity(Gravity.CENTER);
        content.addView(iconView);
        content.addView(helpMessageView);
        // A null listener on Cancel means the click just dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt starts from no state, so the first icon is that of waiting.
        promptModel.lastState = 0;
        promptModel.state.setValue(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every callback and message, including a pending resetRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    /** The context the prompt is shown in, null once it is detached. */
    public Context getHostContext() {
        return getContext();
    }

    /** The prompt's state and the last state whose icon was shown. */
    public static final class PromptModel {
        /**
         * Starts with no value, so observers receive nothing until onResume sets it to 1.
         */
        public final MutableLiveData<Integer> state = new MutableLiveData<>();
        public int lastState;
    }

    public static final class IconAnimator {
        public void animate(Drawable drawable) {
            // Drawables that are not Animatable are left as they are.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }
}
