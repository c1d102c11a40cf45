package com.android.launcher3;

/** Holds the callback that is handed a weak handle when its object is let go. */
public final class FactoryHolder {
    private FactoryHolder() {
    }

    public interface Factory {
        void onRecycle(WeakRef ref);
    }
}
