/*
 * Holds one immutable kind value, set once by the constructor.
 */
package com.android.launcher3;

/** Says what a Lazy builds: kind 0 a DeviceConfig, any other a ContextModel. */
public final class LazyFactory implements Lazy.Factory {
    public final int kind;

    public LazyFactory(int kind) {
        this.kind = kind;
    }
}
