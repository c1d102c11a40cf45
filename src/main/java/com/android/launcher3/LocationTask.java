/*
 * Completion state, result, exception and both listener lists sit under one lock. setResult or
 * setException completes the task once; a second completion throws. Each takes a snapshot of
 * pending listeners under the lock, clears the list and calls them after releasing it, so every
 * listener runs at most once and never while the lock is held. Success listeners run before
 * complete listeners.
 */
package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A one-shot task (a location fix, an enqueued report): it completes once, with a result or an
 * exception. A success listener added before completion hears the result on its executor when it
 * comes; one added after hears it at once.
 */
public class LocationTask {
    private final Object lock = new Object();
    private final List<Runnable> onSuccess = new ArrayList<>();
    private final List<OnCompleteListener> onComplete = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Throws IllegalStateException before completion, and wraps a stored exception in a
     * RuntimeException instead of returning a result.
     */
    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(Object value) {
        List<Runnable> listeners;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            // Snapshot and clear under the lock; the listeners run after it is released, so their
            // work never holds it.
            listeners = new ArrayList<>(onSuccess);
            onSuccess.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
        notifyComplete();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
            // A failure drops pending success listeners uncalled; only complete listeners hear of
            // it.
            onSuccess.clear();
        }
        notifyComplete();
    }

    private void notifyComplete() {
        List<OnCompleteListener> listeners;
        synchronized (lock) {
            listeners = new ArrayList<>(onComplete);
            onComplete.clear();
        }
        for (OnCompleteListener listener : listeners) {
            listener.onLocationTask(this);
        }
    }

    /** The listener hears the task once it completes, with a result or an exception; at once if it has. */
    public LocationTask addOnCompleteListener(OnCompleteListener listener) {
        synchronized (lock) {
            // The check and the add share one lock, so a listener cannot miss a completion that
            // races with it; one added after completion runs on the caller's thread.
            if (!complete) {
                onComplete.add(listener);
                return this;
            }
        }
        listener.onLocationTask(this);
        return this;
    }

    /** Told when a task completes, whether it succeeded or failed. */
    public interface OnCompleteListener {
        void onLocationTask(LocationTask task);
    }

    /** Turns a completed task into the next step's value. */
    public interface Continuation {
        Object onComplete(LocationTask task);
    }

    public LocationTask addOnSuccessListener(Executor executor, TaskSuccessListener listener) {
        // The listener always goes through the executor, even after completion, and reads result
        // only when the executor runs it.
        Runnable call = () -> executor.execute(() -> listener.onSuccess(result));
        synchronized (lock) {
            if (!complete) {
                onSuccess.add(call);
                return this;
            }
            // A failed task never calls a success listener added after completion.
            if (exception != null) {
                return this;
            }
        }
        call.run();
        return this;
    }
}
