/*
 * Holds the dragged icon's scale ratio.
 */
package com.android.launcher3;

/** Options of a drag: the scale of the dragged icon against the home screen's. */
public class ScaleParams {
    /**
     * 1 means the same size as on the home screen.
     */
    public float ratio = 1f;
}
