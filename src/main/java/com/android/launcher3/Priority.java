/*
 * Lists the transport priorities. Each value is stored by its ordinal, so inserting or reordering
 * constants changes what stored numbers mean.
 */
package com.android.launcher3;

/** The priority of a transport context; stored in transport_contexts.priority as its number. */
public enum Priority {
    NORMAL,
    LOW,
    HIGH
}
