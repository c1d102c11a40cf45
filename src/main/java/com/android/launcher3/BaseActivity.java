/*
 * Base for the home activity that tracks lifecycle state and runs queued work on resume. started
 * follows onStart and onStop, and resumed follows onResume and onPause. forceInvisible is a set of
 * bit flags that callers add and clear, reset to zero on every stop. Callbacks queued with
 * addOnResumeCallback run once on the next onResume, after resumed is set.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the home activity: whether it is started, and the flags that force it invisible. */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean started;
    private int forceInvisible;

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        // Stopping drops every force-invisible flag, so a flag set before the stop does not carry
        // into the next start.
        forceInvisible = 0;
    }

    /** The activity behind a view's context, which may wrap it (a theme wrapper, for one). */
    public static BaseActivity fromContext(Context context) {
        // Unwraps ContextWrapper layers until it reaches this activity type; a null context stays
        // null, and a context that is neither type fails the cast below with ClassCastException.
        while (!(context instanceof BaseActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (BaseActivity) context;
    }

    public boolean isStarted() {
        return started;
    }

    public void addForceInvisibleFlag(int flag) {
        // Flags are bits: adding 2 and then 4 leaves 6, and isForceInvisible is true while any bit
        // is set.
        forceInvisible |= flag;
    }

    public boolean isForceInvisible() {
        return forceInvisible != 0;
    }

    /**
     * True when any bit of mask is set: with flags 6, mask 4 gives true and mask 1 gives false.
     */
    public boolean hasSomeInvisibleFlag(int mask) {
        return (forceInvisible & mask) != 0;
    }

    private final UserEventDispatcher userEventDispatcher = new UserEventDispatcher();

    public UserEventDispatcher getUserEventDispatcher() {
        return userEventDispatcher;
    }

    private boolean resumed;
    private final java.util.ArrayList<Runnable> onResumeCallbacks = new java.util.ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Callbacks added while these run wait for the next resume.
        java.util.ArrayList<Runnable> callbacks = new java.util.ArrayList<>(onResumeCallbacks);
        // Clearing the queue before the run means each queued callback runs once per time it is
        // added.
        onResumeCallbacks.clear();
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /** Whether the activity is resumed (between onResume and onPause). */
    public boolean hasBeenResumed() {
        return resumed;
    }

    /** Runs the callback once, on the next resume. */
    public void addOnResumeCallback(Runnable callback) {
        // A callback added while the activity is already resumed does not run at once; it waits
        // for the following resume.
        onResumeCallbacks.add(callback);
    }

    public void clearForceInvisibleFlag(int flag) {
        // Clears only the given bits: clearing 4 from 6 leaves 2.
        forceInvisible &= ~flag;
    }
}
