/*
 * Unchecked exception carrying only a message, so callers can throw it without declaring it.
 */
package com.android.launcher3;

/** A fragment strict-mode policy violation, thrown on the host thread under PENALTY_DEATH. */
public class ViolationException extends RuntimeException {
    public ViolationException(String message) {
        super(message);
    }
}
