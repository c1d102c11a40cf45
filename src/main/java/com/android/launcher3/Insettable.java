/*
 * The launcher pushes the current insets rectangle to the view through this one method.
 */
package com.android.launcher3;

import android.graphics.Rect;

/** A view that takes the window's insets (status and navigation bars) from the launcher. */
public interface Insettable {
    void setInsets(Rect insets);
}
