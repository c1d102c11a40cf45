/*
 * Adds nothing to WeakReference; its referent is typed as Object, so callers cast what get()
 * returns.
 */
package com.android.launcher3;

import java.lang.ref.WeakReference;

/**
 * A weak handle on an object that others hand around: get() answers the object while it is still
 * reachable, null after it was collected.
 */
public class WeakRef extends WeakReference<Object> {
    public WeakRef(Object referent) {
        super(referent);
    }
}
