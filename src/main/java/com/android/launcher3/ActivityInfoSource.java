/*
 * Hands the activities out as an untyped Iterable, so callers must cast each element.
 */
package com.android.launcher3;

/** Something that holds a list of app activities, such as the apps ticked in a picker. */
public interface ActivityInfoSource {

    Iterable<?> getActivities();
}
