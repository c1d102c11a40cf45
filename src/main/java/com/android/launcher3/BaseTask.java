/*
 * Abstract task tied to a type code and a ResultCallback; subclasses decide when it is ready for a
 * TaskRecord, list its dependencies, react as dependencies are added or removed, and cancel it.
 */
package com.android.launcher3;

/**
 * A task run against a TaskRecord once its dependencies are met; its outcome goes to callback.
 */
public abstract class BaseTask<T> {
    public final int type;
    public final ResultCallback<T> callback;

    public BaseTask(int type, ResultCallback<T> callback) {
        this.type = type;
        this.callback = callback;
    }

    public abstract void onDependencyChanged(DependencyEvent event, boolean isAdd);

    public abstract boolean isReady(TaskRecord<?> task);

    public abstract void cancel(TaskRecord<?> task);

    public abstract Dependency[] getDependencies(TaskRecord<?> task);
}
