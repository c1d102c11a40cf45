/*
 * A single callback that receives the task's result as an untyped Object.
 */
package com.android.launcher3;

/** Hears the result of a task that completed successfully (LocationTask.addOnSuccessListener). */
public interface TaskSuccessListener {
    void onSuccess(Object result);
}
