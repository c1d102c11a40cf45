/*
 * A single-method interface, so a Java lambda can receive each code with its Bundle.
 */
package com.android.launcher3;

import android.os.Bundle;

/** Receives an analytics message: a code and its bundle. */
public interface EventDispatcher {
    void dispatch(int code, Bundle data);
}
