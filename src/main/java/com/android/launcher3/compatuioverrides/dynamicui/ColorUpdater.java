/*
 * Receives each animation value together with the token of the window whose wallpaper it affects.
 */
package com.android.launcher3.compatuioverrides.dynamicui;

import android.os.IBinder;

/** Takes each value of an animation for the wallpaper behind the window. */
public interface ColorUpdater {
    void onAnimationValue(IBinder windowToken, float value);
}
