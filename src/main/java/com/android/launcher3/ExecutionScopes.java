/*
 * Holds the one default scope instance, shared by everyone who reads metrics in it.
 */
package com.android.launcher3;

/** The shared execution scopes. */
public final class ExecutionScopes {
    public static final ExecutionScope DEFAULT = new ExecutionScope();

    private ExecutionScopes() {
    }
}
