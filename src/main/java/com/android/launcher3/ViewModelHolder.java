/*
 * Holds one untyped callback reference, set once at construction.
 */
package com.android.launcher3;

/** A view's model and the callback that it reports to. */
public class ViewModelHolder {
    public final Object callback;

    public ViewModelHolder(Object callback) {
        this.callback = callback;
    }
}
