/*
 * The constructor adds a listener to the set that records a cancel and, at the end, calls finish
 * with true unless a cancel came first; finish can also be called directly. Each finish builds one
 * EndState and hands it to every end listener in the order they were added, then runs the end
 * action. The action is cleared before it runs, so any later finish, whether a second end or a
 * direct call beside the animator's own, runs the listeners again but never the action.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A pending animation: an AnimatorSet that, once it ends, tells its end listeners how it ended
 * (EndState.dismissed) and then runs its end action once.
 */
public class AnimationHolder {
    public final AnimatorSet anim;
    public final ArrayList<Consumer<EndState>> endListeners = new ArrayList<>();
    public Runnable endAction;

    public AnimationHolder(AnimatorSet anim) {
        this.anim = anim;
        anim.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationCancel before onAnimationEnd when a set is cancelled, so
            // the flag is already set when the end arrives.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish(!cancelled);
            }
        });
    }

    public void addEndListener(Consumer<EndState> listener) {
        endListeners.add(listener);
    }

    public void setEndAction(Runnable endAction) {
        this.endAction = endAction;
    }

    /** Tells the end listeners how the animation ended, then runs the end action. */
    public void finish(boolean dismissed) {
        EndState endState = new EndState(dismissed);
        // A listener must not add further end listeners while this loop runs; the ArrayList
        // iterator would throw ConcurrentModificationException.
        for (Consumer<EndState> listener : endListeners) {
            listener.accept(endState);
        }
        if (endAction != null) {
            // Clearing the field before running the action means an action that itself calls
            // finish cannot run itself a second time.
            Runnable action = endAction;
            endAction = null;
            action.run();
        }
    }

    /** How a pending animation ended: dismissed when it ran to its end. */
    public static final class EndState {
        public final boolean dismissed;

        public EndState(boolean dismissed) {
            this.dismissed = dismissed;
        }
    }
}
