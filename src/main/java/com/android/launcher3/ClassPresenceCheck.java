package com.android.launcher3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Checks if a class is present by trying to load it.
 */
public final class ClassPresenceCheck extends Lambda implements Function0 {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public final static ClassPresenceCheck INSTANCE = new ClassPresenceCheck();

    public ClassPresenceCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        try {
            // Reading the field forces IconPrefHelper to load; a missing class or failed
            // initializer throws, giving false.
            int i = IconPrefHelper.CLASS_MARKER;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
