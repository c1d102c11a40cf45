/*
 * Two public mutable fields, each null until it is assigned.
 */
package com.android.launcher3;

/** Ties a FolderItemStore to the handle of the adapter that shows it (set by ViewSetupLambda). */
public class AdapterBinding {
    public FolderItemStore store;
    public AdapterHandle handle;
}
