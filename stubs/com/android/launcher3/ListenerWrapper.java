/*
 * Part of the analytics and location stand-ins (see AnalyticsConnector and LocationClient): under
 * this one name the code holds both the analytics observers' registry and the listener that hands a
 * location task's outcome to its ResultCallback.
 */
package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

public class ListenerWrapper implements LocationTask.OnCompleteListener {
    /** The registry: at most capacity observers, in the order they came. */
    public final List<Observer> observers = new ArrayList<>();
    public final int capacity;
    /** The forwarder: the callback that hears the task's result or error. */
    public final ResultCallback<?> callback;

    public ListenerWrapper(int capacity) {
        this.capacity = capacity;
        this.callback = null;
    }

    public ListenerWrapper(ResultCallback<?> callback) {
        this.capacity = 0;
        this.callback = callback;
    }

    /** Registers the observer; false when the registry is full. */
    public boolean add(Observer observer) {
        if (observers.size() >= capacity) {
            return false;
        }
        return observers.add(observer);
    }

    @Override
    public void onLocationTask(LocationTask task) {
        new FeatureDispatcher(callback, 0).onComplete(task);
    }
}
