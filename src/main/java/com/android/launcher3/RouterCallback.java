package com.android.launcher3;

/** Asked to run its work again. */
public interface RouterCallback {
    void refresh();
}
